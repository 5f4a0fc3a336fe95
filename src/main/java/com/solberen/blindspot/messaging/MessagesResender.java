/*
 * Retries items whose earlier sending failed, mostly by asking DBIntentService to do the work.
 * resendFailedItems throttles itself with a ten-second cooldown kept in instance fields, so each
 * instance has its own timer. A recovered message is sent either as a reveal through RevealManager
 * or as a media or chat request through RequestCreator.
 */
package com.solberen.blindspot.messaging;

import android.content.Context;

import com.solberen.blindspot.managers.RevealManager;
import com.solberen.blindspot.messaging.sender.RequestCreator;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;

public class MessagesResender {

    private static final long COOLDOWN_INTERVAL = 10 * 1000;

    private final Context context;
    private final RequestCreator requestCreator;
    private final RevealManager revealManager;

    private int retryTrials = 0;
    private long lastRetryTimeStamp;

    public MessagesResender(Context context) {
        this.context = context.getApplicationContext();
        requestCreator = new RequestCreator(context);
        revealManager = new RevealManager(context);
    }

    /**
     * Keeps the given context as it is, while the public constructor switches to the application
     * context.
     */
    protected MessagesResender(Context context, RequestCreator requestCreator, RevealManager revealManager) {
        this.context = context;
        this.requestCreator = requestCreator;
        this.revealManager = revealManager;
    }

    public void resendFailedItems() {
        retryTrials++;
        // lastRetryTimeStamp starts at zero, so the first call runs. The stamp moves only when a
        // resend actually runs. With calls at 0 s, 4 s and 11 s, the first and third run, because
        // only 11 − 0 exceeds 10 000 ms.
        final boolean isEnoughTimeForRetryPassed = (System.currentTimeMillis() - lastRetryTimeStamp) > COOLDOWN_INTERVAL;
        if (isEnoughTimeForRetryPassed) {
            lastRetryTimeStamp = System.currentTimeMillis();
            resendFailedMessagesWithOpenThreads();
            openAllFailedSessions();
        }
    }

    private void resendFailedMessagesWithOpenThreads() {
        DBIntentService.resendFailedMessagesWithThread(context);
    }

    private void openAllFailedSessions() {
        DBIntentService.requestOpenFailedSessions(context);
    }

    public void sendPendingOpenMessages(Session updatedSession) {
        DBIntentService.resendPendingOpenMessages(context, updatedSession);
    }

    public void handleRecoveredMessage(Session session, Message message) {
        boolean wasHandled = false;
        // reveal requests go through the reveal manager
        if (message.messageContentType == 2
                && message.operationCode == 102) {
            revealManager.sendRevealMessage(session, message);
            wasHandled = true;
        }
        if (!wasHandled) {
            if (message.isMediaItem()) {
                requestCreator.sendMediaMessage(session, message);
            } else {
                requestCreator.sendChatMessage(session, message);
            }
        }
    }
}
