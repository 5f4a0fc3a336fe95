/*
 * Routes each parsed server message to a handler chosen by its operation code, and those handlers
 * update local sessions and messages. Handlers that need a session first resolve it through a
 * SessionRetriever callback. They then write changes through SessionSynchronizer or
 * MessageSynchronizer, or through insertMessage, which hands the message to DataManager,
 * broadcasts it and queues the database insert. New chat messages pass a duplicate check and are
 * dropped in blocked sessions, and they may start a media download. Block and unblock events
 * spread to related sessions. A session-opened callback triggers resending of the messages that
 * were waiting for that session.
 */
package com.solberen.blindspot.messaging;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.api.ARUpdateNickname;
import com.solberen.blindspot.broadcast.EventAction;
import unnamed.EventDispatcher;
import com.solberen.blindspot.database.quey.GetContactByName;
import com.solberen.blindspot.managers.DataManager;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.managers.PhoneSessionRetriever;
import com.solberen.blindspot.managers.SessionRetriever;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;
import com.solberen.blindspot.service.DownloadService;
import com.solberen.blindspot.utils.IOUtils;
import unnamed.ConnectivityHelper;
import com.solberen.blindspot.utils.Utils;

import java.util.ArrayList;

public class MessageHandler {

    private final MessagesResender messagesResender;
    private final DataManager dataManager;
    private final Context context;
    private final SessionRetriever sessionRetriever;
    /**
     * Not final, so setSessionPhoneRetriever can swap it after construction.
     */
    private PhoneSessionRetriever sessionPhoneRetriever;
    private final DuplicatedMessagesChecker duplicateMessagesChecker;
    private ConnectivityHelper networkChecker;

    public MessageHandler(Context context) {
        // Only the application context is kept for later broadcasts and service calls. The helpers
        // built below receive the context exactly as it was passed in.
        this.context = context.getApplicationContext();
        messagesResender = new MessagesResender(context);
        networkChecker = new ConnectivityHelper();
        dataManager = DataManager.getInstance();
        duplicateMessagesChecker = new DuplicatedMessagesChecker();
        sessionRetriever = new SessionRetriever(context);
        sessionPhoneRetriever = new PhoneSessionRetriever(context);
    }

    protected void setSessionPhoneRetriever(PhoneSessionRetriever phoneSessionRetriever) {
        this.sessionPhoneRetriever = phoneSessionRetriever;
    }

    /**
     * Saves the thumbnail bytes to a file named after the media id. When the save returns a
     * non-empty path, it records that path as the preview and resets syncStatus to 0. With no
     * thumbnail bytes, or with null mediaData, it only logs. The same message object is returned
     * either way.
     */
    private static Message onMediaMessageReceived(Message newMessage, byte[] thumbnailData) {
        if (newMessage.mediaData == null) {
            Utils.loge("DownloadMediaManager onMediaMessageReceived --> called with null mediaData!");
        } else if (thumbnailData != null && thumbnailData.length != 0) {
            String imagePath = IOUtils.saveByteArrayToFile(newMessage.mediaData.mediaId, thumbnailData);
            if (Utils.isNotEmpty(imagePath)) {
                newMessage.mediaData.previewImagePath = imagePath;
                newMessage.mediaData.syncStatus = 0;
            }
        } else {
            Utils.loge("DownloadMediaManager onMediaMessageReceived --> called with invalid params, starting to download full media");
        }
        return newMessage;
    }

    /**
     * The session is resolved once, from the first message only, and every message in the batch is
     * then stored under it. If that lookup yields null, the whole batch is skipped. The method
     * returns true even for a null or empty batch.
     */
    public boolean handleNewIncomingMessagesBatch(final ArrayList<MessagingParser.ServerMessage> batch) {
        if (batch == null || batch.size() <= 0) {
            Utils.loge("MessageHandler.handleNewIncomingMessagesBatch() --> invalid batch!");
        } else {
            final MessagingParser.ServerMessage messageForSession = batch.get(0);
            sessionRetriever.getCorrectSessionForIncomingMessage(messageForSession, new SessionRetriever.SessionGetCallback() {
                @Override
                public void onReceive(Session session) {
                    if (session != null) {
                        for (MessagingParser.ServerMessage message : batch) {
                            handleNewMessageArrive(session, message);
                        }
                    }
                }
            });
        }
        return true;
    }

    /**
     * Returns true for every operation code listed below, without waiting for any session callback
     * or checking its result. It returns false for a null message or an unlisted code.
     */
    public boolean handleMessage(final MessagingParser.ServerMessage serverMessage) {
        boolean result = false;
        if (serverMessage != null) {
            switch (serverMessage.operationCode) {
                // new chat message
                case 1:
                    sessionRetriever.getCorrectSessionForIncomingMessage(serverMessage, new SessionRetriever.SessionGetCallback() {
                        @Override
                        public void onReceive(Session session) {
                            if (session != null) {
                                handleNewMessageArrive(session, serverMessage);
                            }
                        }
                    });
                    result = true;
                    break;
                // server callback: session opened or message sent
                case 10:
                    // When callbackType is anything but -1, the message is treated as a session
                    // callback, and the session is only updated if a server session id came with
                    // it. When callbackType is -1, it is treated as confirmation that a message
                    // was sent.
                    if (serverMessage.callbackType != -1) {
                        if (Utils.isNotEmpty(serverMessage.sessionServerId)) {
                            handleSessionThreadReceived(serverMessage);
                        }
                        result = true;
                        break;
                    }
                    handleMessageSent(serverMessage);
                    result = true;
                    break;
                case 21:
                    handleMessageStatusChanged(serverMessage.receivedMessageId, 2);
                    result = true;
                    break;
                case 22:
                    handleMessageStatusChanged(serverMessage.receivedMessageId, 3);
                    result = true;
                    break;
                case 30:
                    handleTypingChangedEvent(serverMessage);
                    result = true;
                    break;
                case 32:
                    handlePresenceResponse(serverMessage);
                    result = true;
                    break;
                case 40:
                    handleBlockedByOtherSide(serverMessage);
                    result = true;
                    break;
                case 41:
                    handleUnblockedByOtherSide(serverMessage);
                    result = true;
                    break;
                // apology from the other side
                case 42:
                    sessionRetriever.getCorrectSessionForIncomingMessage(serverMessage, new SessionRetriever.SessionGetCallback() {
                        @Override
                        public void onReceive(Session session) {
                            if (session != null) {
                                handleApologyArrived(session, serverMessage);
                            }
                        }
                    });
                    result = true;
                    break;
                // reveal from the other side
                case 50:
                    sessionRetriever.getCorrectSessionForIncomingMessage(serverMessage, new SessionRetriever.SessionGetCallback() {
                        @Override
                        public void onReceive(Session session) {
                            if (session != null) {
                                handleRevealReceived(session, serverMessage);
                            }
                        }
                    });
                    result = true;
                    break;
            }
        }
        return result;
    }

    /**
     * If the revealer's phone matches a contact name, that name replaces the message text before
     * the reveal message is built.
     */
    private void handleRevealReceived(Session session, MessagingParser.ServerMessage serverMessage) {
        String phoneName = GetContactByName.getPhoneName(serverMessage.revealerPhone);
        if (!TextUtils.isEmpty(phoneName)) {
            serverMessage.text = phoneName;
        }
        if (session != null) {
            Message receivedMessage = Message.createRevealReceivedMessage(session, serverMessage);
            // Reveals that carry media are inserted only after the download succeeds, using the
            // message returned under "bs_message". If the result is not RESULT_OK, or the bundle
            // or message is null, nothing is inserted.
            if (!TextUtils.isEmpty(receivedMessage.mediaData.mediaId)) {
                DownloadService.downloadFile(context, receivedMessage, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == Activity.RESULT_OK && resultData != null) {
                            Message updatedMessage = resultData.getParcelable("bs_message");
                            if (updatedMessage != null) {
                                insertMessage(context, updatedMessage);
                            }
                        }
                    }
                });
            } else {
                insertMessage(context, receivedMessage);
            }
        }
    }

    /**
     * A deleted session is restored first, so the apology appears in an active conversation.
     */
    private void handleApologyArrived(Session session, MessagingParser.ServerMessage serverMessage) {
        Session updatedSession = restoreSessionIfDeleted(session);
        if (updatedSession != null) {
            Message apologyArrivedMessage = Message.createApologyArrivedMessage(updatedSession, serverMessage);
            insertMessage(context, apologyArrivedMessage);
        }
    }

    /**
     * The first branch runs only when the session is known locally and its blockStatus is 0. A
     * missing session, or one whose status is already non-zero, falls through to the lost-session
     * lookup. The blocked notice is inserted after either branch.
     */
    private void handleBlockedByOtherSide(final MessagingParser.ServerMessage serverMessage) {
        Session session = dataManager.getSession(serverMessage.sessionServerId);
        if (session != null && session.blockStatus == 0) {
            new SessionSynchronizer(context, session).updateSessionBlockedValue(2).commit();
            // Other sessions linked by the same local id are also set to block value 2 if they are
            // still unblocked.
            sessionPhoneRetriever.getAllUnblockedSessionByLocalSessionId(session.localId, new PhoneSessionRetriever.BlockCallback<ArrayList<Session>>() {
                @Override
                public void onResponse(ArrayList<Session> sessions) {
                    for (Session session : sessions) {
                        if (session.blockStatus == 0) {
                            new SessionSynchronizer(context, session).updateSessionBlockedValue(2).commit();
                        }
                    }
                }
            });
        } else {
            sessionRetriever.getLostSessionInfo(serverMessage, new SessionRetriever.SessionGetCallback() {
                @Override
                public void onReceive(@Nullable final Session restoredSession) {
                    if (restoredSession != null && !TextUtils.isEmpty(restoredSession.phone)) {
                        sessionPhoneRetriever.getAllUnblockedSessionWithPhone(restoredSession.phone, new PhoneSessionRetriever.BlockCallback<ArrayList<Session>>() {
                            @Override
                            public void onResponse(ArrayList<Session> sessions) {
                                // Only the first unblocked session with the restored phone
                                // receives the lost session details. Every later unblocked one
                                // just gets block value 2. For example, with three matches where
                                // the first is already blocked, the second is restored and the
                                // third is only marked.
                                boolean isRestored = false;
                                for (Session session : sessions) {
                                    if (!isRestored) {
                                        if (session.blockStatus == 0) {
                                            new SessionSynchronizer(context, session).restoreLostSessionDetails(restoredSession)
                                                    .updateSessionBlockedValue(2)
                                                    .commit();
                                            isRestored = true;
                                        }
                                    } else {
                                        if (session.blockStatus == 0) {
                                            new SessionSynchronizer(context, session).updateSessionBlockedValue(2)
                                                    .commit();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
        suggestApologiseMessage(session, serverMessage);
    }

    private void suggestApologiseMessage(Session session, MessagingParser.ServerMessage message) {
        Message blockedMessage = Message.createBlockedMessage(session, message);
        insertMessage(context, blockedMessage);
    }

    /**
     * Mirrors handleBlockedByOtherSide with block value 0. Here the fallback lookup runs only when
     * no local session exists, and no notice message is inserted.
     */
    private void handleUnblockedByOtherSide(final MessagingParser.ServerMessage serverMessage) {
        Session session = dataManager.getSession(serverMessage.sessionServerId);
        if (session != null) {
            new SessionSynchronizer(context, session).updateSessionBlockedValue(0).commit();
            sessionPhoneRetriever.getAllBlockedSessionByLocalSessionId(session.localId, new PhoneSessionRetriever.BlockCallback<ArrayList<Session>>() {
                @Override
                public void onResponse(ArrayList<Session> sessions) {
                    for (Session session : sessions) {
                        if (session.blockStatus != 0) {
                            new SessionSynchronizer(context, session).updateSessionBlockedValue(0).commit();
                        }
                    }
                }
            });
        } else {
            sessionRetriever.getLostSessionInfo(serverMessage, new SessionRetriever.SessionGetCallback() {
                @Override
                public void onReceive(@Nullable final Session restoredSession) {
                    if (restoredSession != null && !TextUtils.isEmpty(restoredSession.phone)) {
                        sessionPhoneRetriever.getAllBlockSessionWithPhone(restoredSession.phone, new PhoneSessionRetriever.BlockCallback<ArrayList<Session>>() {
                            @Override
                            public void onResponse(ArrayList<Session> sessions) {
                                // As in the block case, only the first still-blocked session is
                                // restored with the lost details; the rest are just set to 0.
                                boolean isRestored = false;
                                for (Session session : sessions) {
                                    if (!isRestored) {
                                        if (session.blockStatus != 0) {
                                            new SessionSynchronizer(context, session).restoreLostSessionDetails(restoredSession)
                                                    .updateSessionBlockedValue(0).commit();
                                            isRestored = true;
                                        }
                                    } else {
                                        if (session.blockStatus != 0) {
                                            new SessionSynchronizer(context, session).updateSessionBlockedValue(0).commit();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * A negative status or a missing session id is ignored. Only status 1 counts as present, so
     * status 0 or 2 both broadcast false.
     */
    private void handlePresenceResponse(MessagingParser.ServerMessage serverMessage) {
        if (!Utils.isEmpty(serverMessage.sessionServerId)
                && (serverMessage.status >= 0)) {
            Utils.logd("MessageHandler.handlePresenceResponse() --> received server PresenceStatus: " +
                    String.valueOf(serverMessage.status == 1));
            boolean isPresent = (serverMessage.status == 1);
            EventAction.onPresenceEventAction(context, serverMessage.sessionServerId, isPresent);
        }
    }

    /**
     * Uses the same rule as presence: a negative status is ignored, and only status 1 means
     * typing.
     */
    private void handleTypingChangedEvent(MessagingParser.ServerMessage serverMessage) {
        if (!Utils.isEmpty(serverMessage.sessionServerId)
                && serverMessage.status >= 0) {
            Utils.logd("MessageHandler.handleTypingChangedEvent() -->  received server TypingStatus: " +
                    String.valueOf(serverMessage.status == 1));
            boolean isTyping = (serverMessage.status == 1);
            EventAction.onTypingEventAction(context, serverMessage.sessionServerId, isTyping);
        }
    }

    private void handleMessageSent(MessagingParser.ServerMessage serverMessage) {
        // A temporary Message carrying just the local and server ids is enough for
        // MessageSynchronizer to locate the stored row. The commit sets read status 1 and records
        // the server id.
        Message message = new Message();
        message.messageLocalId = serverMessage.localMessageId;
        message.messageServerId = serverMessage.messageServerId;
        new MessageSynchronizer(context, message)
                .setMessageReadStatus(1)
                .setMessageServerId(serverMessage.messageServerId)
                .commit();
        EventAction.onMessageSentEventAction(context);
    }


    /**
     * Runs in this order: duplicate check, build the message from the session as received, restore
     * a deleted session, then drop the message if the session is null or blocked. Always returns
     * true, including for duplicates and dropped messages.
     */
    private boolean handleNewMessageArrive(Session session, MessagingParser.ServerMessage serverMessage) {
        final boolean isDuplicatedMessage = duplicateMessagesChecker.isDuplicatedMessage(serverMessage);
        if (!isDuplicatedMessage) {
            Message newMessage = Message.createFromServerResponse(session, serverMessage);
            Session updatedSession = restoreSessionIfDeleted(session);
            if (updatedSession == null) {
                Utils.loge("MessageHandler.handleNewMessageArrive() --> session is null");
            } else if (updatedSession.isBlocked()) {
                // messages in blocked sessions are dropped
            } else {
                // The session's last update time is refreshed for every accepted message, even one
                // that is not displayed and so never inserted.
                new SessionSynchronizer(context, updatedSession)
                        .updateSessionLastUpdateTime(System.currentTimeMillis())
                        .commit();
                // The regex matches a literal backslash followed by n. For example, text arriving
                // as "hi\nthere" with a real backslash becomes two lines joined by CRLF.
                newMessage.text = newMessage.text.replaceAll("\\\\n", "\r\n");
                newMessage.messageStatus = 2;
                if (serverMessage.isDisplayMessage()) {
                    // Media type 1 skips thumbnail saving, so its preview path stays as the server
                    // response left it.
                    if (newMessage.mediaData.mediaType != 1) {
                        newMessage = onMediaMessageReceived(newMessage, serverMessage.thumbnailData);
                    }
                    Utils.loge("4");
                    final boolean isOnWifi = networkChecker.hasWifiConnection(context);
                    boolean thumbnailNotReceived = Utils.isEmpty(newMessage.mediaData.previewImagePath);
                    boolean isImage = (newMessage.mediaData.mediaType == 4
                            || newMessage.mediaData.mediaType == 2);
                    // A media item is downloaded right away when it is type 4 or 2, when the
                    // device is on Wi-Fi, or when no preview path was stored. For example, a type
                    // 3 item received off Wi-Fi with a saved thumbnail is not downloaded here.
                    if (newMessage.isMediaItem() && (isImage || isOnWifi || thumbnailNotReceived)) {
                        newMessage.mediaData.syncStatus = 0;
                        DownloadService.downloadFile(context, newMessage);
                    }
                    insertMessage(context, newMessage);
                }
            }
        }
        return true;
    }

    /**
     * SessionSynchronizer does not hand back the changed session, so after status 0 is committed,
     * the fresh copy is read from DataManager. A null or non-deleted session is returned
     * unchanged.
     */
    private Session restoreSessionIfDeleted(Session session) {
        if (session != null && session.isSessionDeleted()) {
            new SessionSynchronizer(context, session).updateSessionStatus(0).commit();
            session = dataManager.getUpdatedSession(session);
        }
        return session;
    }

    private void handleSessionThreadReceived(MessagingParser.ServerMessage serverMessage) {
        Utils.logd("MessageHandler.handleSessionThreadReceived() -->  update localSession: " +
                serverMessage.sessionLocalId + " with serverId: " + serverMessage.sessionServerId);
        // The server id is committed first, and commit returns the session that is then used for
        // resending pending messages, the session-opened event and the nickname request.
        Session updatedSession = new SessionSynchronizer(context, serverMessage.sessionLocalId)
                .updateSessionServerId(serverMessage.sessionServerId)
                .commit();
        handleMessageSent(serverMessage);
        messagesResender.sendPendingOpenMessages(updatedSession);
        EventDispatcher.sendSessionOpened(context, updatedSession);
        BSApplication.getRequestQueue().add(ARUpdateNickname.updateNickname(updatedSession));
    }

    private void handleMessageStatusChanged(String messageServerId, int messageReadStatus) {
        if (Utils.isEmpty(messageServerId)) {
            Utils.loge("MessageHandler.handleMessageStatusChanged() --> no localMessageId found!");
        } else {
            Utils.logd("MessageHandler.handleMessageStatusChanged() -->  handling status changed for message with serverId: " + messageServerId);
            Message message = dataManager.getMessage(messageServerId);
            // If no stored message matches, a stub with only the server id is still passed on, so
            // the status update is attempted by that id.
            if (message == null) {
                message = new Message();
                message.messageServerId = messageServerId;
            }
            new MessageSynchronizer(context, message)
                    .setMessageReadStatus(messageReadStatus)
                    .commit();
        }
    }

    /**
     * The message is handed to DataManager with the flag set to true, listeners are notified, and
     * the database insert is queued through DBIntentService.
     */
    private void insertMessage(Context context, Message message) {
        dataManager.addNewMessage(context, message, true);
        EventAction.notifyNewMessageArrived(context, message);
        DBIntentService.insertNewMessage(context, message);
    }
}
