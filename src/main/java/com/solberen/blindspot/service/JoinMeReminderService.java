package com.solberen.blindspot.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.JoinMeReminderReceiver;

/**
 * Started by the reminder alarm (LocalPushNotificationReceiver) while the user has not finished
 * joining. Each start pings the app's activities with the ordered broadcast
 * ".ACTION_PING_ACTIVITIES"; a running screen may answer by putting ".EXTRA_IS_ALIVE" in the
 * result extras. The final receiver, JoinMeReminderReceiver, then posts the "join me" notification.
 * AppUtils.cancelReminders stops the service.
 */
public class JoinMeReminderService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent ping = new Intent(".ACTION_PING_ACTIVITIES");
        ping.setPackage(getPackageName());
        sendOrderedBroadcast(ping, null, new JoinMeReminderReceiver(this, getApplicationContext()), null,
                Activity.RESULT_OK, null, null);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
