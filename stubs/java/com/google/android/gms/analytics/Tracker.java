/*
 * Stand-in for the Google Analytics SDK of Play Services (not served by the registry): only the
 * members the app calls. Hits are written to the log with the tracker's screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String name;
    private String screenName;

    Tracker(String name) {
        this.name = name;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i("GoogleAnalytics", name + " screen=" + screenName + " hit=" + params);
    }
}
