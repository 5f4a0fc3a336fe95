/*
 * Reads whether the contact looked up for the chat screen uses the app and hands that flag to a
 * ChatLoadRunnable posted on the activity's UI thread.
 */
package com.solberen.blindspot.activities;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import unnamed.ChatLoadRunnable;

public class BlindspotContactReceiver extends ResultReceiver {

    public final ChatActivity activity;

    BlindspotContactReceiver(ChatActivity activity) {
        // A null handler makes onReceiveResult run on the sending thread, hence the hop to the UI
        // thread below.
        super(null);
        this.activity = activity;
    }

    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        boolean isBlindspotUser = resultData.getBoolean(".EXTRA_IS_USER_WITH_BLINDSPOT");

        activity.runOnUiThread(new ChatLoadRunnable(this, isBlindspotUser));
    }
}
