/*
 * Turns incoming GCM push messages into displayed notifications. Each message's body string is
 * parsed into a ServerMessage and handed to a GcmNotificationDisplayer. The displayer is either
 * injected through the protected constructor or built in onCreate.
 */
package com.solberen.blindspot.service.gcm.core;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.solberen.blindspot.models.ServerMessage;

import unnamed.AppUtils;
import unnamed.GcmNotificationDisplayer;

public class BsGcmListenerService extends GcmListenerService {

    private GcmNotificationDisplayer handler;

    protected BsGcmListenerService(GcmNotificationDisplayer handler) {
        super();
        this.handler = handler;
    }

    public BsGcmListenerService() {
        super();
        // handler is created in onCreate()
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps any displayer passed to the protected constructor. Only the no-argument path
        // builds one from the application context.
        if (handler == null) {
            handler = new GcmNotificationDisplayer(getApplicationContext());
        }
    }

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        ServerMessage message;
        try {
            message = new Gson().fromJson(bundle.getString("body"), ServerMessage.class);
        } catch (Exception e) {
            AppUtils.logError();
            // Fall back to the handler's own parser when Gson fails
            message = handler.parser.parseFormattedString(bundle.getString("body"));
        }
        handler.displayMessage(message);
    }

}
