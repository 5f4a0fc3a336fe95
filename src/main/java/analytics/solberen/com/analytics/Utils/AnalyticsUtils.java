/*
 * Small static helpers for the analytics code: emptiness checks that also treat the text "null" as
 * empty, logging gated on the debug flag, a network-type code, elapsed session time, random
 * session ids, and a device id with a stored fallback.
 */
package analytics.solberen.com.analytics.Utils;

import analytics.solberen.com.analytics.AnalyticsLib;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class AnalyticsUtils {


    public static final String TAG = AnalyticsUtils.class.getSimpleName();

    public static boolean isEmpty(String string) {
        // isNotEmpty below is its exact negation.
        return (string == null || string.length() == 0 || string.equalsIgnoreCase("null")) ? true : false;
    }

    public static boolean isNotEmpty(String string) {
        return (string != null && string.length() > 0 && !string.equalsIgnoreCase("null"));
    }


    public static void log(String txt) {
        // Reads the flag set by AnalyticsImpl.setDebugMode and logs at error level only while it
        // is on.
        if (AnalyticsLib.AnalyticsImpl.debug)
            Log.e(TAG, txt);
    }

    public static String getNetworkName(Context context) {
        String networkName = null;
        // With no context the Wi-Fi code is assumed; when neither Wi-Fi nor mobile is connected
        // the method returns null.
        if (context == null)
            return AnalyicsConstants.Server_Params.CONNECTION_WIFI;
        if (Connectivity.isConnectedWifi(context)) {
            networkName = AnalyicsConstants.Server_Params.CONNECTION_WIFI;
        } else if (Connectivity.isConnectedMobile(context)) {
            if (Connectivity.isConnectedFast(context)) {
                networkName = AnalyicsConstants.Server_Params.CONNECTION_LTE;
            } else {
                networkName = AnalyicsConstants.Server_Params.CONNECTION_3G;
            }
        }
        return networkName;
    }


    public static String calculateSessionDuration(Context context) {
        long sessionStartTime = Pref.getSessionStartTime(context);


        long duration = System.currentTimeMillis();


        // Whole seconds since the stored start, truncated: 125,900 ms elapsed gives "125". With no
        // start time saved the start is 0, so the result is seconds since the epoch.
        long durationCalculate = (duration - sessionStartTime) / 1000;


        return String.valueOf(durationCalculate);
    }

    public static String generateNewSessionId() {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // This call needs the phone-state permission; when it yields nothing usable, Pref supplies
        // a stored id or creates and stores a random one.
        String deviceId = tm.getDeviceId();
        if (deviceId == null || deviceId.isEmpty() || deviceId.equalsIgnoreCase("null")) {
            deviceId = "" + Pref.getDeviceId(context);

        }
        return deviceId;
    }
}
