/*
 * Builds parameters for operation-code-5 messages: the text is shown in full as big text, with the
 * builder's default intent, color and sound, and the session is ignored.
 */
package com.solberen.blindspot.service.gcm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.solberen.blindspot.messaging.MessagingParser;
import com.solberen.blindspot.models.Session;

public class SystemNotificationParamProvider implements INotificationParamProvider {
    private final Context context;
    private final GcmUtils gcmUtils;

    public SystemNotificationParamProvider(Context context) {
        this.context = context;
        gcmUtils = new GcmUtils();
    }

    @Override
    public NotificationParams prepareNotification(MessagingParser.ServerMessage serverMessage,
                                                  @Nullable Session session) {

        return new NotificationParams.Builder(context, serverMessage.text, generateSystemNotificationId())
                .setStyle(gcmUtils.getBigTextStyle(context, serverMessage.text))
                .build();
    }

    /**
     * Math.random() lies in [0,1), so after multiplying by 1024 and truncating the id falls
     * between 0 and 1023; for example, 0.5 gives 512. A new id per message keeps earlier system
     * notifications from being replaced.
     */
    private int generateSystemNotificationId() {
        return (int) (Math.random() * 1024);
    }
}
