package com.solberen.blindspot.service.gcm;

import android.support.annotation.Nullable;

import com.solberen.blindspot.messaging.MessagingParser;
import com.solberen.blindspot.models.Session;

/**
 * Implementations receive a null session when none was stored locally or fetched, and must handle
 * it.
 */
public interface INotificationParamProvider {
    /**
     * Builds the notification parameters (text, intent, style) for a server message.
     * @return the parameters of the notification to post
     */
    NotificationParams prepareNotification(MessagingParser.ServerMessage serverMessage,
                                           @Nullable Session session);

}
