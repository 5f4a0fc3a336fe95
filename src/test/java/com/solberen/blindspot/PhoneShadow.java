package com.solberen.blindspot;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Host part: a phone has a device id (IMEI), which the app sends as "did" with every REST call;
 * Robolectric's telephony answers null. Registered in robolectric.properties.
 */
@Implements(TelephonyManager.class)
public class PhoneShadow extends ShadowTelephonyManager {
    @Override
    @Implementation
    protected String getDeviceId() {
        String id = super.getDeviceId();
        return id != null ? id : "356938035643809";
    }
}
