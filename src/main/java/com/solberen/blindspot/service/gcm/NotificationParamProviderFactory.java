/*
 * Chooses a provider for each message: operation code 5 gets a SystemNotificationParamProvider,
 * and every other code gets a new ChatNotificationGenerator, whose static list keeps the chat
 * count across these fresh instances.
 */
package com.solberen.blindspot.service.gcm;

import android.content.Context;

import com.solberen.blindspot.messaging.MessagingParser;

/**
 * Picks the notification parameter provider for a server message
 */
public class NotificationParamProviderFactory {
    public INotificationParamProvider getProvider(Context context, MessagingParser.ServerMessage serverMessage) {
        switch (serverMessage.operationCode) {
            case 5:
                return new SystemNotificationParamProvider(context);

            default:
                return new ChatNotificationGenerator(context);
        }
    }

}
