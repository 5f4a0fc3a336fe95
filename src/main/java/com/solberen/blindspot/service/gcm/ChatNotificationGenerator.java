/*
 * Builds the parameters of the single collapsed chat notification. Each message's text is appended
 * to a static list shared by all instances, and the size of that list decides the banner text, the
 * style and whether a tap opens the chat session. prepareNotification sets
 * shouldNavigateToUserSession before getIntent reads it, so the two must run in that order within
 * one call. clearData empties the shared list so that counting starts over.
 */
package com.solberen.blindspot.service.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.managers.SessionRetriever;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.messaging.MessagingParser;
import com.solberen.blindspot.models.Session;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collapse all notification into one
 */
public class ChatNotificationGenerator implements INotificationParamProvider {
    public static final int MAX_COLLAPSE_NOTIFICATION = 5;

    /**
     * Static so that the new generator the factory creates for each message still sees earlier
     * texts; CopyOnWriteArrayList iterates over a snapshot, so an add during getInboxStyle does
     * not throw.
     */
    public static final CopyOnWriteArrayList<String> notificationArrayList = new CopyOnWriteArrayList<String>();

    private SessionRetriever sessionRetriever;
    private SessionSynchronizer sessionSynchronizer;
    /**
     * Set on every prepareNotification call and read by getIntent within the same call.
     */
    boolean shouldNavigateToUserSession;
    private Context context;
    private final GcmUtils gcmUtils;

    public ChatNotificationGenerator(Context context) {
        this.context = context;
        sessionRetriever = new SessionRetriever(context);
        gcmUtils = new GcmUtils();
    }


    public ChatNotificationGenerator(Context context, SessionRetriever sessionRetriever,
                                     SessionSynchronizer sessionSynchronizer) {
        this.context = context;
        this.sessionRetriever = sessionRetriever;
        this.sessionSynchronizer = sessionSynchronizer;
        gcmUtils = new GcmUtils();
    }

    @Override
    public NotificationParams prepareNotification(MessagingParser.ServerMessage serverMessage,
                                                  @Nullable Session session) {
        // Navigation is assumed at first, and only the listed operation codes keep it; for those
        // codes a missing session is created from the message itself.
        shouldNavigateToUserSession = true;
        switch (serverMessage.operationCode) {
            case 1:
            case 40:
            case 41:
            case 42:
            case 50:
                //message or metadata, show notification about it.
                if (session == null) {
                    session = sessionRetriever.createANewSession(serverMessage);
                }
                break;
            default:
                shouldNavigateToUserSession = false;
                break;
        }

        // The text is added before counting, so the first message gives a count of 1.
        notificationArrayList.add(serverMessage.text);

        String text = "";
        // With two texts collected, the count is 2 and banner_multiple is formatted with 2. With
        // one text, the message text is used only when shouldSendToGcmWhenSocketIsClosed is true;
        // otherwise it stays empty, and postNotification then posts nothing.
        if (getGcmNotificationCount() > 1) {
            text = context.getResources().getString(R.string.banner_multiple, getGcmNotificationCount());
        } else if (serverMessage.shouldSendToGcmWhenSocketIsClosed()) {
            text = serverMessage.text;
        }

        // The fixed CHAT_NOTIFICATION_ID makes each chat notification replace the previous one
        // instead of stacking.
        return new NotificationParams.Builder(context, text, GcmUtils.CHAT_NOTIFICATION_ID)
                .setIntent(getIntent(context, session))
                .setStyle(getNotificationStyle(text))
                .build();
    }



    private NotificationCompat.Style getNotificationStyle(String text) {
        NotificationCompat.Style style = null;
        // With 1 text the style is big text, with 2 to 4 it is an inbox with one line per text,
        // and with 5 or more it is null, so only the plain content text shows.
        if (notificationArrayList.size() < MAX_COLLAPSE_NOTIFICATION) {
            if (notificationArrayList.size() > 1) {
                style = getInboxStyle();
            } else if (notificationArrayList.size() == 1) {
                style = gcmUtils.getBigTextStyle(context, text);
            }
        }
        return style;
    }

    private Intent getIntent(Context context, Session session) {
        Intent intent = new Intent(context, InboxActivity.class);
        intent.setAction("action_start_from_push_clicked");
        intent.putExtra(".EXTRA_FROM_NOTIFICATION", true);

        // A chat opens only when exactly one message is collected, its operation code allowed
        // navigation and a session exists; in every other case the inbox opens.
        if (getGcmNotificationCount() == 1) {
            if (shouldNavigateToUserSession && session != null) {
                intent.putExtra(".EXTRA_SHOULD_OPEN_CAHT_ACTIVITY", true);
                intent.putExtra("bs_session", session);
            } else {
                intent.putExtra(".EXTRA_SHOULD_OPEN_CAHT_ACTIVITY", false);
            }
        } else {
            // dont open chat session,
            intent.putExtra(".EXTRA_SHOULD_OPEN_CAHT_ACTIVITY", false);
        }

        // NEW_TASK is required to start an activity from a service context, and CLEAR_TOP drops
        // any activities above an existing InboxActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }


    public int getGcmNotificationCount() {
        return notificationArrayList.size();
    }


    protected NotificationCompat.InboxStyle getInboxStyle() {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (String str : notificationArrayList) {
            inboxStyle.addLine(str);
        }
        return inboxStyle;
    }

    /**
     * Resets the shared count, so the next message starts a fresh single notification.
     */
    public void clearData() {
        if (notificationArrayList != null) {
            notificationArrayList.clear();
        }
    }


}
