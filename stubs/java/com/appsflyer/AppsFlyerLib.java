/*
 * Stand-in for the AppsFlyer SDK (not served by the registry): only the members the app calls.
 * Nothing is sent anywhere; tracking calls are written to the log with the developer key set.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static String appsFlyerKey;

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void sendTracking(Context context) {
        Log.d(TAG, "sendTracking key=" + appsFlyerKey + " package=" + context.getPackageName());
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent key=" + appsFlyerKey + " event=" + eventName + " values=" + eventValues);
    }
}
