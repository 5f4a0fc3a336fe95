/*
 * Turns outgoing chat actions (text, media, reveal, apology, presence, typing, read receipts and
 * session opens) into RequestData payloads through RequestDataFactory, then hands them to the
 * nested Sender, which forwards them to ChatService. For a session where isLocalSession() is true,
 * the message-sending methods send nothing. They call markMessageAsPendingThread instead, which
 * fills in the phone, prefers the DataManager's copy of the session, starts an open-session
 * request if no open message id is recorded, and stores the message with status 99. The protected
 * sendInnerMessage and sendChatMessage drop any payload that is null, or that is neither an
 * open-session request nor carries a "tid".
 */
package com.solberen.blindspot.messaging.sender;

import android.content.Context;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solberen.blindspot.managers.DataManager;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.RequestData;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.ChatService;
import com.solberen.blindspot.utils.Utils;

public class RequestCreator {

    private final Context context;
    private final Sender sender;
    private final DataManager dataManager;
    public final RequestDataFactory dataFactory;

    /**
     * Uses the DataManager singleton plus a fresh Sender and factory; the protected constructor
     * below lets a caller supply its own three collaborators instead.
     */
    public RequestCreator(Context context) {
        this.context = context;
        sender = new Sender();
        dataManager = DataManager.getInstance();
        dataFactory = new RequestDataFactory();
    }

    protected RequestCreator(Context context, Sender sender, DataManager dataManager, RequestDataFactory dataFactory) {
        this.context = context;
        this.sender = sender;
        this.dataManager = dataManager;
        this.dataFactory = dataFactory;
    }

    /**
     * Returns false when the session is local and the message is only queued. True means the
     * request was built and passed to sendInnerMessage, whose own checks can still drop it.
     */
    public boolean sendRevealMessage(@NonNull Session session, Message revealMessage, ResultReceiver resultReceiver) {
        boolean messageSent = false;

        if (session.isLocalSession()) {
            markMessageAsPendingThread(session, revealMessage);
        } else {
            // Passes an empty id when there is no media, so the factory leaves "media_id" out of
            // the payload.
            String mediaId = revealMessage.mediaData != null ? revealMessage.mediaData.mediaId : "";
            RequestData requestData = dataFactory.createRevealMessage(session, revealMessage.text, mediaId, revealMessage.messageLocalId);
            sendInnerMessage(context, requestData, resultReceiver);
            messageSent = true;
        }

        return messageSent;
    }

    public boolean sendChatMessage(@NonNull Session session, @NonNull Message message) {
        boolean messageSent = false;

        if (session.isLocalSession()) {
            markMessageAsPendingThread(session, message);
        } else {
            RequestData requestData = dataFactory.createMessageRequest(session, message);
            sendChatMessage(context, session, message, requestData);
            messageSent = true;
        }

        return messageSent;
    }

    public boolean sendMediaMessage(Session session, Message message) {
        boolean messageSent = false;

        if (session.isLocalSession()) {
            markMessageAsPendingThread(session, message);
        } else {
            // Copies the session's server id onto the message before building, so the Message
            // handed to ChatService carries it too.
            message.serverSessionId = session.serverId;
            // This can be null when the media data is incomplete; sendChatMessage then drops it,
            // yet this method still returns true.
            RequestData requestData = dataFactory.createMediaRequest(session, message);
            sendChatMessage(context, session, message, requestData);
            messageSent = true;
        }

        return messageSent;
    }
    
    /**
     * Does nothing unless the other side has blocked this session.
     */
    public void sendApologyMessage(Session session, Message message, ResultReceiver resultReceiver) {
        if (session.isBlockedByOtherSide()) {
            RequestData requestData = dataFactory.createApologyRequest(session, message);
            sendInnerMessage(context, requestData, resultReceiver);
        }
    }

    public void sendPresenceRequest(@NonNull Session session) {
        if (!session.isLocalSession()) {
            RequestData requestData = dataFactory.createPresenceRequest(session);
            sendInnerMessage(context, requestData);
        }
    }

    public void sendOpenSessionRequest(Session session, Message message) {
        Utils.logd("RequestCreator.sendOpenSessionRequest() --> Opening new session with localId: " + session.localId);
        // Sets the open message id on this object as well as in storage, so an openMessageLocalId
        // check on it no longer sees an empty value.
        session.openMessageLocalId = message.messageLocalId;

        // Persists the open message id together with session status 4; nothing is written until
        // commit().
        new SessionSynchronizer(context, session)
            .setOpenMessageLocalId(message.messageLocalId)
            .updateSessionStatus(4)
            .commit();

        RequestData requestData = dataFactory.createNewSessionRequest(context, session, message);
        sendChatMessage(context, session, message, requestData);
    }
    
    public void sendTypingRequest(Session session, boolean condition) {
        if (!session.isLocalSession()) {
            // Converts the flag to the numeric "status" field: true gives 1 and false gives 0.
            RequestData requestData = dataFactory.createTypingStatusRequest(session, condition ? 1 : 0);
            sendInnerMessage(context, requestData);
        }
    }

    // ================================== READ MESSAGE ==================================

    public void sentMessageReadRequest(Message message) {
        // Media items are readable only once their sync status is 3
        boolean isReadable = !(message.isMediaItem() && message.mediaData.syncStatus != 3);
        // Skips messages already at status 3, so no second receipt is sent. For example, a media
        // item whose syncStatus is 2 is not read yet. Local state is committed before the request
        // goes out.
        if (isReadable && message.messageStatus != 3) {

            new MessageSynchronizer(context, message)
                    .setMessageReadStatus(3)
                    .commit();

            RequestData readRequest = dataFactory.getReadRequest(message);
            sendInnerMessage(context, readRequest);
        }
    }


    // ================================== INNER MESSAGE ==================================
    
    protected void sendInnerMessage(Context context, RequestData requestData) {
        // Overload for requests that need no result callback.
        sendInnerMessage(context, requestData, null);
    }

    protected void sendInnerMessage(Context context, RequestData requestData, ResultReceiver resultReceiver) {
        // Open-session requests may lack a thread id; every other request must carry "tid" or it
        // is silently dropped.
        if (requestData != null && (requestData.isOpenSessionRequest() || requestData.hasTidParam())) {
            sender.sendInnerMessage(context, requestData, resultReceiver);
        }
    }

    // ================================== USER MESSAGE ==================================

    protected void sendChatMessage(Context context, Session session, Message message, RequestData requestData) {
        if (requestData != null && (requestData.isOpenSessionRequest() || requestData.hasTidParam())) {
            // Chat messages always go out with no ResultReceiver.
            sender.sendChatMessage(context, session, message, requestData, null);
        }
    }


    /**
     * Queues a message for a session that has no server thread yet and makes sure an open request
     * exists.
     */
    protected void markMessageAsPendingThread(Session session, Message message) {
        // The phone is filled in on the caller's object before the lookup below, so the caller
        // keeps it even if another instance is used afterward.
        if (Utils.isEmpty(session.phone)) {
            session.phone = message.phone;
        }

        // Prefers the DataManager's copy when it has one. Only the local reference is reassigned;
        // the caller's variable is unchanged.
        Session memorySession = dataManager.getUpdatedSession(session);
        session = memorySession != null ? memorySession : session;

        // An empty open message id means no open request is in flight, so one is started with an
        // empty placeholder message.
        if (TextUtils.isEmpty(session.openMessageLocalId)) {
            Message openSessionMessage = Message.openSessionEmptyMessage(session);
            sendOpenSessionRequest(session, openSessionMessage);
        }

        // Status 99 is written whether or not an open request was just started.
        new MessageSynchronizer(context, message)
                .setMessageReadStatus(99)
                .commit();
    }



    // ================================== SENDER ==================================

    public static class Sender {

        /**
         * Sends whenever requestData is non-null; the tid check happens earlier, in
         * RequestCreator.
         */
        public boolean sendInnerMessage(Context context, RequestData requestData, ResultReceiver resultReceiver) {
            boolean messageSent = false;

            if (requestData != null) {
                ChatService.sendMessage(context, requestData, resultReceiver);
                messageSent = true;
            }

            return messageSent;
        }

        public boolean sendChatMessage(Context context, Session session, Message message, RequestData requestData, ResultReceiver resultReceiver) {
            boolean messageSent = false;

            // All three arguments must be non-null; otherwise nothing is sent and the method
            // returns false.
            if (session != null && message != null && requestData != null) {
                ChatService.sendChatMessage(context, session, message, requestData, resultReceiver);
                messageSent = true;
            }

            return messageSent;
        }

    }

}
