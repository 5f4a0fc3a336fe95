package com.solberen.blindspot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The host's part before the app starts: a phone has a device id (IMEI), which the app reads once
 * at start (DeviceConfig) and sends with every REST call and in its chat login. Robolectric uses
 * this class, by its name, in place of the manifest's BSApplication in every test.
 */
public class TestBSApplication extends BSApplication {
    public static final String DEVICE_ID = "356938035643809";

    @Override
    public void onCreate() {
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        super.onCreate();
    }
}
