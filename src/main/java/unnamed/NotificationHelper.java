/*
 * Two static helpers: a Play Services availability check and the factory for the app-titled base
 * notification style.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class NotificationHelper {
    public static boolean checkPlayServices(Activity activity) {
        boolean flag = false;
        // Any exception thrown during the check leaves the result false.
        try {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
            // Only SUCCESS returns true. A resolvable error shows the system dialog with request
            // code 9000, and any other error is logged; both return false.
            if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    apiAvailability.getErrorDialog(activity, resultCode, 9000).show();
                } else {
                    AppUtils.logError();
                }
            } else {
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Used for single-message notifications: the given text, with the app name as title.
     */
    public static TextBuilder createBaseNotification(Context context, String text) {
        TextBuilder builder = new TextBuilder();
        builder.setText(text);
        builder.setTitle(context.getResources().getString(R.string.app_name));
        return builder;
    }
}
