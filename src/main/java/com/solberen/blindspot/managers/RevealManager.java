/*
 * Drives revealing a message in a session. The reveal method first flags the session as revealing,
 * then either uploads the message's media or sends it as text, and a RevealResultReceiver finishes
 * the work. Both the receiver and the static revealMessage mark the message's action as handled
 * through MessageUpdateBuilder and write the session's reveal flag through SessionSynchronizer.
 */
package com.solberen.blindspot.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import unnamed.MessageUpdateBuilder;
import unnamed.RequestCreator;
import unnamed.RevealListenerImpl;
import unnamed.UploadManager;

public final class RevealManager {
    public final RequestCreator revealer;
    final Context context;

    public RevealManager(Context context) {
        revealer = new RequestCreator(context);
        this.context = context;
    }

    public final void reveal(Session session, MessageObj message) {
        // Created first so that the upload callback and the text send both report to the same
        // receiver.
        RevealResultReceiver resultReceiver = new RevealResultReceiver(this, session, message);

        //mark revealing on session
        new SessionSynchronizer(context, session)
                .setReveal(true)
                .commit();

        // Messages with a valid media path are uploaded; all others are sent as text.
        if (message.hasValidMediaPath()) {
            UploadManager.uploadWithCallback(context, message, new RevealListenerImpl(this, resultReceiver));
        } else {
            revealer.sendTextMessage(session, message, resultReceiver);
        }
    }

    public static void revealMessage(RevealManager revealManager, Session session, MessageObj message) {
        MessageUpdateBuilder updateBuilder = new MessageUpdateBuilder(revealManager.context, message);
        updateBuilder.markActionHandled().build();
        updateBuilder.setSyncStatus(2);
        new SessionSynchronizer(revealManager.context, session).setReveal(false).commit();
    }

    @SuppressLint("ParcelCreator")
    public static class RevealResultReceiver extends ResultReceiver {
        private final Session session;
        private final MessageObj message;
        final RevealManager manager;

        public RevealResultReceiver(RevealManager manager, Session session, MessageObj message) {
            // With a null handler, onReceiveResult runs on whichever thread calls send.
            super(null);
            this.manager = manager;
            this.session = session;
            this.message = message;
        }

        @Override
        protected final void onReceiveResult(int resultCode, Bundle resultData) {
            new MessageUpdateBuilder(manager.context, message).markActionHandled().build();
            new SessionSynchronizer(manager.context, session).setReveal(true).commit();
        }
    }
}
