/*
 * On a successful result, swaps an existing chat row for a new message: the original message is
 * closed through an update, its row is rebound with the session, and the new message is stored and
 * appended.
 */
package com.solberen.blindspot.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

import com.solberen.blindspot.models.MessageObj;

import unnamed.MessageUpdateBuilder;

public class SendResultReceiver extends ResultReceiver {
    final ChatActivity activity;
    final MessageObj originalMessage;
    final MessageObj newMessage;

    public SendResultReceiver(ChatActivity activity, MessageObj originalMessage, MessageObj newMessage) {
        // Handler() binds to the current thread's Looper, so results arrive on the thread that
        // built this receiver; that thread needs a Looper.
        super(new Handler());
        this.activity = activity;
        this.originalMessage = originalMessage;
        this.newMessage = newMessage;
    }

    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        if ( resultCode == Activity.RESULT_OK ) {
            int originalIndex = activity.adapter.findMessageIndex(originalMessage.messageLocalId);

            // If the original message is no longer in the adapter, nothing happens, and the new
            // message is neither stored nor shown.
            if ( originalIndex != -1 ) {
                new MessageUpdateBuilder(activity.getApplicationContext(), originalMessage).finish(false);

                activity.adapter.updateItem(ChatActivity.getSession(activity), originalIndex);

                ChatActivity.persistOutgoingMessage(activity, newMessage);
                activity.adapter.appendMessage(newMessage);
            }

        }
    }
}
