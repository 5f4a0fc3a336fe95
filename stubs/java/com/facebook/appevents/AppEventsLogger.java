/*
 * Stand-in for the Facebook SDK (not served by the registry): only the members the app calls.
 * Events are not sent anywhere; with APP_EVENTS logging enabled they are written to the log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        log("activateApp");
    }

    public static void deactivateApp(Context context) {
        log("deactivateApp");
    }

    public void logEvent(String eventName) {
        log("event: " + eventName);
    }

    private static void log(String text) {
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d(TAG, text);
        }
    }
}
