/*
 * Turns a GCM data bundle into a status-bar notification. The "body" JSON is parsed into a
 * ServerMessage, and the session it refers to is found locally or fetched. The factory then picks
 * a provider by operation code, and the resulting NotificationParams are posted through
 * NotificationManager. Messages are dropped while any activity is visible or while connection
 * parameters are missing.
 */
package com.solberen.blindspot.service.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.managers.SessionRetriever;
import com.solberen.blindspot.messaging.MessagingParser;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.utils.BSConfig;
import com.solberen.blindspot.utils.Utils;

public class GcmNotificationDisplayer {

    private final Context context;
    private final MessagingParser messagingParser;
    private final NotificationParamProviderFactory paramProviderFactory;

    public GcmNotificationDisplayer(Context context) {
        this.context = context;
        messagingParser = new MessagingParser();
        paramProviderFactory = new NotificationParamProviderFactory();
    }


    public void onMessageReceived(String from, Bundle data) {
        MessagingParser.ServerMessage serverMessage;
        try {
            Gson gson = new Gson();
            // If there is no "body", getString returns null and Gson returns null, which the
            // overload below ignores. Any parse exception falls back to MessagingParser.
            serverMessage = gson.fromJson(data.getString("body"), MessagingParser.ServerMessage.class);
        } catch (Exception e) {
            // fall back to the messaging parser when Gson can't read the body
            serverMessage = messagingParser.parseMessage(data.getString("body"));
        }
        onMessageReceived(serverMessage);
    }

    /**
     * Posts a notification for the given server message while no activity is visible.
     *
     * @param serverMessage the received message, ignored when null
     */
    public void onMessageReceived(final MessagingParser.ServerMessage serverMessage) {
        if (!Utils.hasAllParamsToConnect(context) || BSApplication.visibleActivities > 0 ||
                serverMessage == null) {
            return;
        }

        // resolve the session first, fetching lost session info when it isn't stored locally
        Session session = null;
        // Operation code 5 goes to SystemNotificationParamProvider and needs no session. Every
        // other code needs a sessionServerId, or the message is dropped.
        if (serverMessage.operationCode != 5) {
            if (TextUtils.isEmpty(serverMessage.sessionServerId)) {
                return;
            }
            SessionRetriever sessionRetriever = new SessionRetriever(context);
            session = sessionRetriever.getLocalSession(serverMessage.sessionServerId);
            if (session == null) {
                // A session that is not stored locally is fetched asynchronously, and the
                // notification is built in the callback, possibly with a null session. The return
                // that follows keeps the message from being posted twice.
                sessionRetriever.getLostSessionInfo(serverMessage, new SessionRetriever.SessionGetCallback() {
                    @Override
                    public void onReceive(@Nullable Session session) {
                        NotificationParams notificationParams = paramProviderFactory.getProvider(context, serverMessage)
                                .prepareNotification(serverMessage, session);
                        postNotification(notificationParams, notificationParams.notificationId);
                    }
                });
                return;
            }
        }

        NotificationParams notificationParams = paramProviderFactory.getProvider(context, serverMessage)
                .prepareNotification(serverMessage, session);
        postNotification(notificationParams, notificationParams.notificationId);
    }


    /**
     * Post a notification to be shown in the status bar, stream, etc.
     * @return TRUE if notification was posted, FALSE on failure
     */
    protected boolean postNotification(NotificationParams notificationParams, int notificiation_id) {
        boolean result = false;

        // Empty text is skipped here, which is how a single chat message that should not go
        // through GCM ends up with no notification.
        if (notificationParams.intent != null && !TextUtils.isEmpty(notificationParams.text)) {
            NotificationManager sn = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Posting under an id already in use replaces that notification, so chat messages
            // collapse into one, while each system message gets its own id.
            sn.notify(notificiation_id, makeNotification(notificationParams));
            result = true;
        }
        return result;
    }

    /**
     * Create and return a new Notification for the given text, intent and style
     */

    private Notification makeNotification(NotificationParams notificationParams) {
        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent, so the tap carries this
        // notification's extras rather than stale ones.
        PendingIntent pending = PendingIntent.getActivity(
                context,
                33,
                notificationParams.intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Resources res = context.getResources();
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_statusbar_24dp)
                        .setContentTitle(res.getString(R.string.name_app))
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_bs_notification_36dp))
                        .setContentText(notificationParams.text)
                        .setColor(ContextCompat.getColor(context, notificationParams.color))
                        .setVibrate(BSConfig.vibrateTime)
                        .setAutoCancel(true)
                            .setSound(notificationParams.soundUri)
                            .setContentIntent(pending);

        // The style is null for five or more collected chat messages, and in that case only the
        // content text is shown.
        if (notificationParams.style != null) {
            builder.setStyle(notificationParams.style);
        }
        return builder.build();
    }
}
