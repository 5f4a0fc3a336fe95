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
        TestServer.get();
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        unnamed.PreferenceHelper.preferences = null;
        BSApplication.visibleActivities = BSApplication.activityCount = BSApplication.visibleActivityCount = 0;
        forget(com.solberen.blindspot.utils.Pref.class, "pref");
        forget(analytics.solberen.com.analytics.Utils.Pref.class, "pref");
        // the process-wide objects the app makes on first use (the chat connection, the sessions
        // in memory, the databases): the next use makes them anew for this process
        closeConnection();
        forget(unnamed.MessagingConnection.class, "instance");
        com.solberen.blindspot.broadcast.InternetBroadcastReceiver.listeners.clear();
        // the receivers the last test's screens registered (a resumed inbox counts each message)
        forget(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        unnamed.MessageNotifier.pendingTexts.clear();
        forget(unnamed.DataManager.class, "instance");
        forget(unnamed.DatabaseHelper.class, "instance");
        forget(com.solberen.blindspot.database.DBHelper.class, "instance");
        // analytics: only the trackers this process's start makes, and no session open yet
        analytics.solberen.com.analytics.managers.AnalyticsManager.analyticsArrayList.clear();
        analytics.solberen.com.analytics.managers.AnalyticsManager.getInstance().setSessionOpen(false);
        try {
            java.lang.reflect.Field f = analytics.solberen.com.analytics.AnalyticsLib.class.getDeclaredField("impl");
            f.setAccessible(true);
            Object impl = f.get(null);
            if (impl != null) ((analytics.solberen.com.analytics.AnalyticsLib.AnalyticsImpl) impl).isSessionStarted = false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** The last test's chat socket closes with its process. */
    private static void closeConnection() {
        try {
            java.lang.reflect.Field f = unnamed.MessagingConnection.class.getDeclaredField("instance");
            f.setAccessible(true);
            if (f.get(null) != null) ((unnamed.MessagingConnection) f.get(null)).closeConnection();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
