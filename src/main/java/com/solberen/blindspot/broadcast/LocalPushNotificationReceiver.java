/*
 * Reacts to any broadcast it receives by starting JoinMeReminderService; the intent's action and
 * extras are not passed on to the service.
 */
package com.solberen.blindspot.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solberen.blindspot.service.JoinMeReminderService;

public class LocalPushNotificationReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, JoinMeReminderService.class);
        context.startService(serviceIntent);
    }
}
