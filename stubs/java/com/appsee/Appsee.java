/*
 * Stand-in for the Appsee SDK (not served by the registry): only the members the app calls. No
 * screen recording is made; the start is written to the log.
 */
package com.appsee;

import android.util.Log;

public class Appsee {

    private static String apiKey;

    public static void start(String key) {
        apiKey = key;
        Log.d("Appsee", "start, key " + apiKey);
    }
}
