/*
 * Routes each parsed server message by its operation code. handleMessage skips anything the
 * duplicate checker reports. Otherwise it updates a message status, fires a presence or typing
 * event, or asks SessionResolver2 for the session with a callback that finishes the work. Block
 * and unblock notices change a locally known session at once and otherwise fetch the session from
 * the server first. The callbacks call back into removeIfDeleted and storeReceivedMessage and
 * reach appContext and blockManager through this router, while MessageBatchHandler uses filter and
 * serverClient.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.api.ARUpdateNickname;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;

public final class MessageRouter2
{
    /**
     * Taken from getApplicationContext and used for the session writes, events and service starts
     * made here and by the callbacks.
     */
    public final Context appContext;
    public final SessionResolver2 serverClient;
    /**
     * Consulted by handleMessage, and by MessageBatchHandler when it picks the message that
     * resolves a batch.
     */
    public MessageDuplicateChecker filter;
    ConnectivityHelper        networkUtil;
    SessionRepository         blockManager;
    /**
     * Shared DataManager instance used to look up sessions and messages by key, refresh sessions
     * and add received messages.
     */
    private final DataManager sessionStore;
    private final MessagingState dbState;

    public MessageRouter2(Context context)
    {
        this.appContext = context.getApplicationContext();
        this.dbState = new MessagingState(context);
        this.networkUtil = new ConnectivityHelper();
        this.sessionStore = DataManager.getInstance();
        this.filter = new MessageDuplicateChecker();
        this.serverClient = new SessionResolver2(context);
        this.blockManager = new SessionRepository(context);
    }

    /**
     * Gives a sent message status 1 and its server message id, building the update from its local
     * and server message ids, then fires EVENT.message_sent. Both session id fields of the update
     * get the server session id.
     */
    private void notifyMessageSent(ServerMessage serverMessage)
    {
        MessageObj messageObj = new MessageObj();
        messageObj.messageLocalId = serverMessage.localMessageId;
        messageObj.messageServerId = serverMessage.messageServerId;
        messageObj.localSessionId = serverMessage.sessionServerId;
        messageObj.serverSessionId = serverMessage.sessionServerId;
        new MessageUpdateBuilder(this.appContext, messageObj).setMessageStatus(1).setServerId(serverMessage.messageServerId).build();
        EventDispatcher.fireEvent(this.appContext, new Intent("EVENT.message_sent"));
    }

    /**
     * A blank id is logged and ignored. When the store has no message with that server id, a bare
     * MessageObj carrying only the id goes to the update builder, so the update is built from the
     * id alone.
     */
    private void updateMessageStatus(String serverId, int status)
    {
        MessageObj messageObj;
        if (AppUtils.isAbsent(serverId))
        {
            AppUtils.logError();
            return;
        }
        messageObj = this.sessionStore.getMessageByKey(serverId);
        if (messageObj == null)
        {
            messageObj = new MessageObj();
            messageObj.messageServerId = serverId;
        }
        else
        {
            new StringBuilder().append("MessageHandler.handleMessageStatusChanged() --> READ handling status changed for messageObj with serverId: ").append(serverId).append(" and text: ").append(messageObj.text).append(" to status: ").append(status);
            AppUtils.logDebug();
        }
        new MessageUpdateBuilder(this.appContext, messageObj).setMessageStatus(status).build();
    }

    /**
     * A deleted session gets status 0 and is re-read from the store, and that fresh copy is
     * returned; any other session, and null, comes back unchanged. Callers must use the return
     * value to see the new status.
     */
    final Session removeIfDeleted(Session session)
    {
        if ((session != null) && (session.isSessionDeleted()))
        {
            new SessionSynchronizer(this.appContext, session).updateSessionStatus(0).commit();
            session = this.sessionStore.refreshSession(session);
        }
        return session;
    }

    public final void storeReceivedMessage(Context context, Session session, MessageObj messageObj)
    {
        // The returned session is dropped here; the call only gives a deleted session status 0
        // before its message is added.
        removeIfDeleted(session);
        this.sessionStore.addMessage(context, messageObj, true);
        Intent intent = new Intent("EVENT.message_received");
        intent.putExtra("bs_message", messageObj);
        EventDispatcher.fireEvent(context, intent);
        DBIntentService.insertMessage(context, messageObj);
    }

    /**
     * Returns false for null and for unknown operation codes, and true for duplicates and for
     * every code it handles. For the cases that resolve a session, true means the message was
     * dispatched, not that it was stored.
     */
    public final boolean handleMessage(ServerMessage serverMessage)
    {
        boolean result;
        if (serverMessage == null)
        {
            result = false;
        }
        else
        {
            // Checked before the switch. A message already seen returns true with no work here,
            // which is how a replayed batch passes over duplicates.
            boolean isDuplicate = this.filter.isDuplicate(serverMessage);
            boolean handled = false;

            if (isDuplicate)
            {
                result = true;
            }
            else
            {
                switch (serverMessage.operationCode)
                {
                    case 40:
                        boolean blockResult;
                        // A known session still at block status 0 gets blocked value 2 and status
                        // 0, and the sessions loaded for its local id go to
                        // BlockedSessionsCallback. A known session at any other status is left as
                        // is. An unknown session is fetched from the server and finished by
                        // BlockSessionCallback.
                        Session blockedSession = this.sessionStore.getSessionByKey(serverMessage.sessionServerId);

                        if (blockedSession != null)
                        {
                            if (blockedSession.blockStatus == 0)
                            {
                                new SessionSynchronizer(this.appContext, blockedSession).updateSessionBlockedValue(2).updateSessionStatus(0).commit();
                                this.blockManager.loadSessionsForLocalId(blockedSession.localId, new BlockedSessionsCallback(this));
                            }
                        }
                        else
                        {
                            this.serverClient.fetchSessionFromServer(serverMessage, new BlockSessionCallback(this));
                        }
                        // The blocked notice is built and stored in every branch, and this case
                        // returns true directly rather than through result.
                        MessageObj messageObj = MessageObj.createBlockedMessage(blockedSession, serverMessage);
                        storeReceivedMessage(this.appContext, blockedSession, messageObj);
                        blockResult = true;
                        return blockResult;

                    case 41:
                        handled = true;

                        // For a known session the block is cleared at once. The load for its local
                        // id goes through RecipientCallback, which is given the repository and an
                        // UnblockListCallback that clears blocks on the sessions it receives. An
                        // unknown session is fetched from the server and finished by
                        // DeleteSessionCallback.
                        Session unblockedSession = this.sessionStore.getSessionByKey(serverMessage.sessionServerId);
                        if (unblockedSession != null)
                        {
                            new SessionSynchronizer(this.appContext, unblockedSession).updateSessionBlockedValue(0).commit();
                            SessionRepository repository = this.blockManager;
                            String sessionId = unblockedSession.localId;
                            UnblockListCallback callback = new UnblockListCallback(this);
                            repository.loadRecipientForLocalId(sessionId, new RecipientCallback(repository, callback));
                        }
                        else
                        {
                            this.serverClient.fetchSessionFromServer(serverMessage, new DeleteSessionCallback(this));
                        }
                        break;

                    // Operations 50, 1 and 42 only resolve the session here; RevealCallback,
                    // ReceivedMessageCallback and ApologyCallback build and store the message once
                    // the session is ready.
                    case 50:
                        this.serverClient.resolveSession(serverMessage, new RevealCallback(this, serverMessage));
                        handled = true;
                        break;

                    case 1:
                        Object receivedMessageCallback = new ReceivedMessageCallback(this, serverMessage);
                        this.serverClient.resolveSession(serverMessage, (SessionCallback) receivedMessageCallback);
                        handled = true;
                        break;

                    // Operations 22 and 51 set status 3 on the message named by rmid, and
                    // operation 21 sets status 2.
                    case 22:
                        updateMessageStatus(serverMessage.receivedMessageId, 3);
                        handled = true;
                        break;

                    case 10:
                        // -1 is the parser's default when callback_type is missing, so such a
                        // message only gets the sent mark; any other value takes the
                        // session-thread path.
                        if (serverMessage.callbackType != -1)
                        {
                            // With a blank server session id nothing is saved and not even the
                            // sent mark is made, yet the message still counts as handled.
                            if (AppUtils.isPresent(serverMessage.sessionServerId))
                            {
                                StringBuilder sbuf = new StringBuilder("MessageHandler.handleSessionThreadReceived() -->  update localSession: ");
                                sbuf.append(serverMessage.sessionLocalId).append(" with serverId: ").append(serverMessage.sessionServerId);
                                AppUtils.logDebug();
                                String serverId = serverMessage.sessionServerId;
                                // Stores the server id on the local session unless it already has
                                // it. When this is the open session, the store gets the new server
                                // id too and the session-opened event is sent again, so the open
                                // view has the id.
                                // After the save: mark the sent message as accepted, resend the
                                // pending open messages for the saved session, announce it, and
                                // queue the nickname update.
                                Session savedSession = new SessionSynchronizer(this.appContext, serverMessage.sessionLocalId)
                                        .updateSessionServerId(serverId).commit();
                                notifyMessageSent(serverMessage);
                                DBIntentService.resendPendingOpenMessages(this.dbState.appContext, savedSession);
                                EventDispatcher.sendSessionOpened(this.appContext, savedSession);
                                BSApplication.getRequestQueue().add(ARUpdateNickname.updateNickname(savedSession));
                            }
                            handled = true;
                        }
                        else
                        {
                            notifyMessageSent(serverMessage);
                            handled = true;
                        }
                        break;

                    // Status 1 sends true, any other non-negative status sends false. A negative
                    // status or a blank session id sends no event. handled serves as the flag here
                    // before it becomes the return value.
                    case 32:
                        // Example: status 1 sends is_typing true, status 0 sends false, and status
                        // -1 or a blank id sends nothing; all three return true.
                        if ((!AppUtils.isAbsent(serverMessage.sessionServerId)) && (serverMessage.status >= 0))
                        {
                            if (serverMessage.status == 1)
                            {
                                handled = true;
                            }

                            AppUtils.logDebug();
                            Context context = this.appContext;
                            String recipientSessionId = serverMessage.sessionServerId;
                            // The presence event carries its flag under the is_typing extra, the
                            // same key the typing event uses.
                            Intent intent = new Intent("EVENT.presence_response");
                            intent.putExtra("is_typing", handled);
                            intent.putExtra("message_thread_id", recipientSessionId);
                            EventDispatcher.fireEvent(context, intent);
                        }
                        handled = true;
                        break;

                    // Same rule as operation 32, but it fires EVENT.typing_response instead.
                    case 30:
                        if ((!AppUtils.isAbsent(serverMessage.sessionServerId)) && (serverMessage.status >= 0))
                        {
                            if (serverMessage.status == 1)
                            {
                                handled = true;
                            }

                            AppUtils.logDebug();
                            Context context = this.appContext;
                            String sessionId = serverMessage.sessionServerId;
                            Intent intent = new Intent("EVENT.typing_response");
                            intent.putExtra("is_typing", handled);
                            intent.putExtra("message_thread_id", sessionId);
                            EventDispatcher.fireEvent(context, intent);
                        }
                        handled = true;
                        break;

                    case 42:
                        this.serverClient.resolveSession(serverMessage, new ApologyCallback(this, serverMessage));
                        handled = true;
                        break;

                    case 51:
                        updateMessageStatus(serverMessage.receivedMessageId, 3);
                        handled = true;
                        break;

                    case 21:
                        updateMessageStatus(serverMessage.receivedMessageId, 2);
                        handled = true;
                        break;

                    default:
                        handled = false;
                }

                result = handled;
            }
        }
        
        return result;
    }

}
