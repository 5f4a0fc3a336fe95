/*
 * Fetches a GCM instance ID token on the IntentService worker thread and stores it in preferences
 * under GCM_REG_ID. When a client id exists, it also queues a request to send the token to the
 * server. An exception from these steps sets the token-sent flag to false. The local
 * registrationComplete broadcast goes out on both paths.
 */
package com.solberen.blindspot.service.gcm.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.api.ARValidation;

import unnamed.AppUtils;
import unnamed.RegistrationErrorListener;
import unnamed.RegistrationSuccessListener;
import unnamed.PreferenceHelper;

public class RegistrationIntentService extends IntentService {

    private static final String[] topics = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getToken blocks on the network, which onHandleIntent allows because it runs off the
            // main thread.
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            PreferenceHelper.getPreferences(getApplicationContext()).edit().putString("GCM_REG_ID", token).apply();
            // Without a client id the token is only stored locally.
            if(AppUtils.isPresent(PreferenceHelper.getClientId(getApplicationContext()))) {
                Context context = getApplicationContext();
                // add only queues the request. Failures of the send itself therefore reach the
                // error listener, not the catch below.
                BSApplication.getRequestQueue().add(ARValidation.resendGCMToken(context, new RegistrationSuccessListener(this, context), new RegistrationErrorListener(this, context)));
            }
        } catch (Exception e) {
            PreferenceHelper.setTokenSentToServer(getApplicationContext(), false);
        }
        // Notify UI that registration has completed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

}
