package com.solberen.blindspot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The host's part before the app starts: a phone has a device id (IMEI), which the app reads once
 * at start (DeviceConfig) and sends with every REST call and in its chat login; and each test is a
 * new process, so the app's static caches (preferences, database, data) of the previous test's application
 * start empty. Robolectric uses this class, by its name, in place of the manifest's BSApplication
 * in every test.
 */
public class TestBSApplication extends BSApplication {
    public static final String DEVICE_ID = "356938035643809";

    @Override
    public void onCreate() {
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        unnamed.PreferenceHelper.preferences = null;
        forget(com.solberen.blindspot.utils.Pref.class, "pref");
        forget(analytics.solberen.com.analytics.Utils.Pref.class, "pref");
        forget(unnamed.DatabaseHelper.class, "instance");
        forget(unnamed.DataManager.class, "instance");
        super.onCreate();
    }

    private static void forget(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
