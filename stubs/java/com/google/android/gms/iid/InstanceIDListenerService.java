/*
 * Stand-in for the Google Play Services Instance ID SDK (not served by the registry): only the
 * members the app calls. Starting the service tells it the token should be refreshed, as Play
 * Services would, and onTokenRefresh runs.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
