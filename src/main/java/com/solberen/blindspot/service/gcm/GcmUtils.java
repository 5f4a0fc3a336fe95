package com.solberen.blindspot.service.gcm;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.solberen.blindspot.R;
import com.solberen.blindspot.utils.Utils;

public class GcmUtils {

    /**
     * The activity receives the error dialog's result under this request code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Shared by all chat notifications, so each new one replaces the last.
     */
    public static final int CHAT_NOTIFICATION_ID = 1;

    /**
     * Check the device to make sure it has the Google Play Services APK and GCM.
     * If it doesn't and the error is user resolvable, display a dialog that allows users
     * to download the APK from the Google Play Store or enable it in the device's system settings.
     */
    public boolean checkPlayServices(Activity activity) {
        // True only on SUCCESS; a resolvable error shows the dialog but still returns false, and
        // any exception also returns false.
        boolean playServicesFound = false;
        try {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            int resultCode = api.isGooglePlayServicesAvailable(activity);

            if (resultCode != ConnectionResult.SUCCESS) {
                if (api.isUserResolvableError(resultCode)) {
                    api.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {
                    Utils.loge("device doesn't support GCM!");
                }
            } else {
                playServicesFound = true;
            }
        } catch (Exception e) {
        }
        return playServicesFound;
    }


    public NotificationCompat.BigTextStyle getBigTextStyle(Context context, String msg) {
        NotificationCompat.BigTextStyle big = new NotificationCompat.BigTextStyle();
        big.bigText(msg);
        // The expanded title matches the collapsed content title, the app name.
        big.setBigContentTitle(context.getResources().getString(R.string.name_app));
        return big;
    }
}
