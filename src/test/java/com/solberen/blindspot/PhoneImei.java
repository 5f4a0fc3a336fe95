package com.solberen.blindspot;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The device is a phone with an IMEI (Robolectric's has none unless a test sets one). */
@Implements(TelephonyManager.class)
public class PhoneImei extends ShadowTelephonyManager {
    @Implementation
    @Override
    protected String getDeviceId() {
        String id = super.getDeviceId();
        return id != null ? id : "358240051111110";
    }
}
