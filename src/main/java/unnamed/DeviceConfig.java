/*
 * Process-wide static settings. contentWidth, contentHeight, deviceId and clientKey stay unset
 * until initScreenInfo runs. setClientId later replaces clientKey and the stored number. The final
 * flags record which Android API levels the device reaches.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceConfig {

    public static Point screenSize;
    public static int contentWidth;
    public static int contentHeight;
    public static String deviceId;
    public static String clientKey;
    public static long debounceMillis = 300L;

    public static void initScreenInfo(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        // The content box is 85% of the screen width with a 4:3 shape, so a 1080-pixel screen
        // gives 918 by 688.
        contentWidth = (int) (screenSize.x * 0.85F);
        contentHeight = (int) (contentWidth * 0.75F);
        deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        clientKey = PreferenceHelper.getClientId(context);
    }

    public static void setClientId(Context context, String clientId) {
        String phoneNumber = null;
        // An empty id skips parsing, and a parse failure is only printed. In both cases null is
        // passed as the saved number.
        if (!TextUtils.isEmpty(clientId)) {
            try {
                phoneNumber = PhoneNumberHelper.parsePhoneNumber(context, clientId);
            } catch (ProcessException e) {
                e.printStackTrace();
            }
        }
        PreferenceHelper.putString2(context, "client_id", phoneNumber);
        // The raw id, not the parsed number, goes to analytics and clientKey.
        AnalyticsLib.setClientId(context, clientId);
        clientKey = clientId;
    }

    public static final boolean hasKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean hasJellyBeanMR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean hasJellyBeanMR2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean hasJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean hasLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

}
