package com.solberen.blindspot.activities;

import android.app.NotificationManager;
import android.content.Context;

import com.solberen.blindspot.R;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import unnamed.GcmNotificationDisplayer;
import unnamed.MessageNotifier;
import unnamed.PushNotificationBuilder;

/**
 * The chat notifications of the open screens: all chat messages share notification id 1 and the
 * pending texts of MessageNotifier.
 */
public final class ChatNotificationHelper {

    private final Context context;

    public ChatNotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Posts a notification for a message of another session; several pending messages show as a
     * count.
     */
    public final void showNotification(MessageObj message) {
        MessageNotifier.pendingTexts.add(message.text);
        String text = message.text;
        if (MessageNotifier.pendingTexts.size() > 1) {
            text = context.getResources().getString(R.string.push_chat_new_messages_count, MessageNotifier.pendingTexts.size());
        }
        new GcmNotificationDisplayer(context).onResult(new PushNotificationBuilder(context, text, 1).build());
    }

    /**
     * Removes the chat notification and forgets its pending texts once a chat is opened.
     */
    public final void clearNotifications(Session session) {
        MessageNotifier.pendingTexts.clear();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1);
    }
}
