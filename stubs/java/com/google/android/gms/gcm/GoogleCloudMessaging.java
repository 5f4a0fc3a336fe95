/*
 * Stand-in for the Google Play Services GCM SDK (not served by the registry): only the members the
 * app calls.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /** The scope of a GCM token asked of InstanceID.getToken. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
