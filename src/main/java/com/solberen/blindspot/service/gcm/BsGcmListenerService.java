/*
 * Receives GCM push messages and passes each one to a GcmNotificationDisplayer, which parses it
 * and posts the notification.
 */
package com.solberen.blindspot.service.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class BsGcmListenerService extends GcmListenerService {

    private GcmNotificationDisplayer gcmNotificationDisplayer;

    public BsGcmListenerService() {}

    /**
     * Allows supplying a custom displayer instead of the default one created in onCreate.
     */
    protected BsGcmListenerService(GcmNotificationDisplayer gcmNotificationDisplayer) {
        this.gcmNotificationDisplayer = gcmNotificationDisplayer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A displayer given to the protected constructor is kept, and only when none was given is
        // a default built from the application context, so messages can be handled only after
        // onCreate has run.
        if (gcmNotificationDisplayer == null) {
            gcmNotificationDisplayer = new GcmNotificationDisplayer(getApplicationContext());
        }
    }


    @Override
    public void onMessageReceived(String from, Bundle data) {
        gcmNotificationDisplayer.onMessageReceived(from, data);
    }


}
