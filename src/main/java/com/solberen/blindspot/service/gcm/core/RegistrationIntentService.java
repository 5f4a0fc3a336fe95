package com.solberen.blindspot.service.gcm.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.api.ARValidation;

import unnamed.AppUtils;
import unnamed.LocalBroadcastManager;
import unnamed.RegistrationErrorListener;
import unnamed.RegistrationSuccessListener;
import unnamed.SessionPreferences;

/**
 * Fetches the GCM token, stores it, and resends it to the server when a client id exists.
 * Completion is broadcast whether or not this succeeds.
 */
public class RegistrationIntentService extends IntentService {

    private static final String[] topics = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on the network. That is allowed because onHandleIntent runs off the
            // main thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // The token is stored before any send, so it is kept even when no client id exists
            // yet.
            SessionPreferences.getPreferences(getApplicationContext()).edit().putString("GCM_REG_ID", token).apply();
            if(AppUtils.isPresent(SessionPreferences.getClientId(getApplicationContext()))) {
                Context context = getApplicationContext();
                BSApplication.getRequestQueue().add(ARValidation.resendGCMToken(context, new RegistrationSuccessListener(this, context), new RegistrationErrorListener(this, context)));
            }
        } catch (Exception e) {
            // Any failure in fetching, storing or queuing marks the token as not sent to the
            // server.
            SessionPreferences.setTokenSentToServer(getApplicationContext(), false);
        }
        // Notify UI that registration has completed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

}
