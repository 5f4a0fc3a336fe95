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

/**
 * Routes each parsed server message by its operation code. Some codes update local state directly.
 * Codes that need the full session go through a session lookup, and a callback object finishes the
 * work.
 */
public final class MessageRouter2
{
    public final Context appContext;
    public final SessionResolver2 serverClient;
    public MessageDuplicateChecker filter;
    ConnectivityHelper        networkUtil;
    SessionRepository         blockManager;
    private final DataManager sessionStore;
    private final MessagingState dbState;

    /**
     * Only the application context is kept, so callbacks that outlive the caller never hold the
     * passed-in context.
     */
    public MessageRouter2(Context paramContext)
    {
        this.appContext = paramContext.getApplicationContext();
        this.dbState = new MessagingState(paramContext);
        this.networkUtil = new ConnectivityHelper();
        this.sessionStore = DataManager.getInstance();
        this.filter = new MessageDuplicateChecker();
        this.serverClient = new SessionResolver2(paramContext);
        this.blockManager = new SessionRepository(paramContext);
    }

    /**
     * Marks a locally sent message as accepted by the server: status 1 plus the server-assigned
     * message id, then EVENT.message_sent is broadcast. The session server id fills both session
     * fields because it is the only session id the message carries here.
     */
    private void notifyMessageSent(ServerMessage paramServerMessage)
    {
        MessageObj localMessageObj = new MessageObj();
        localMessageObj.messageLocalId = paramServerMessage.localMessageId;
        localMessageObj.messageServerId = paramServerMessage.messageServerId;
        localMessageObj.localSessionId = paramServerMessage.sessionServerId;
        localMessageObj.serverSessionId = paramServerMessage.sessionServerId;
        new MessageUpdateBuilder(this.appContext, localMessageObj).setMessageStatus(1).setServerId(paramServerMessage.messageServerId).build();
        EventDispatcher.fireEvent(this.appContext, new Intent("EVENT.message_sent"));
    }

    /**
     * Sets the status of the message with the given server id. A blank id changes nothing. When
     * the message is not in the data manager, a bare object holding only the server id is still
     * passed on, so the status write is keyed by server id alone.
     */
    private void updateMessageStatus(String paramString, int paramInt)
    {
        MessageObj localMessageObj;
        if (AppUtils.isAbsent(paramString))
        {
            AppUtils.logError();
            return;
        }
        localMessageObj = this.sessionStore.getMessageByKey(paramString);
        if (localMessageObj == null)
        {
            localMessageObj = new MessageObj();
            localMessageObj.messageServerId = paramString;
        }
        else
        {
            new StringBuilder().append("MessageHandler.handleMessageStatusChanged() --> READ handling status changed for messageObj with serverId: ").append(paramString).append(" and text: ").append(localMessageObj.text).append(" to status: ").append(paramInt);
            AppUtils.logDebug();
        }
        new MessageUpdateBuilder(this.appContext, localMessageObj).setMessageStatus(paramInt).build();
    }

    /**
     * A session marked deleted gets session status 0 and is replaced by the refreshed copy from
     * the store. Any other argument, null included, is returned unchanged.
     */
    final Session removeIfDeleted(Session paramSession)
    {
        if ((paramSession != null) && (paramSession.isSessionDeleted()))
        {
            new SessionSynchronizer(this.appContext, paramSession).updateSessionStatus(0).commit();
            paramSession = this.sessionStore.refreshSession(paramSession);
        }
        return paramSession;
    }

    /**
     * Order matters: the session is revived first, then the message goes to the data manager and
     * the UI event fires, and only then is the database insert queued.
     */
    public final void storeReceivedMessage(Context paramContext, Session paramSession, MessageObj paramMessageObj)
    {
        removeIfDeleted(paramSession);
        this.sessionStore.addMessage(paramContext, paramMessageObj, true);
        Intent localIntent = new Intent("EVENT.message_received");
        localIntent.putExtra("bs_message", paramMessageObj);
        EventDispatcher.fireEvent(paramContext, localIntent);
        DBIntentService.insertMessage(paramContext, paramMessageObj);
    }

    /**
     * Returns false for null or an unhandled code. Returns true for duplicates, which are dropped
     * without side effects, and for every handled code. Session-based handlers finish
     * asynchronously, so true only means the message was accepted.
     */
    public final boolean handleMessage(ServerMessage paramServerMessage)
    {
        boolean bool2;
        if (paramServerMessage == null)
        {
            bool2 = false;
        }
        else
        {
            boolean isDuplicate = this.filter.isDuplicate(paramServerMessage);
            boolean bool1 = false;

            if (isDuplicate)
            {
                bool2 = true;
            }
            else
            {
                switch (paramServerMessage.operationCode)
                {
                    // Known session not yet blocked: set block status 2 and session status 0, then
                    // block the other sessions loaded for its local id. Unknown session: it is
                    // fetched from the server and blocked in the callback. The blocked notice is
                    // stored either way.
                    case 40:
                        boolean bool7;
                        Session localSession7 = this.sessionStore.getSessionByKey(paramServerMessage.sessionServerId);

                        if (localSession7 != null)
                        {
                            if (localSession7.blockStatus == 0)
                            {
                                new SessionSynchronizer(this.appContext, localSession7).updateSessionBlockedValue(2).updateSessionStatus(0).commit();
                                this.blockManager.loadSessionsForLocalId(localSession7.localId, new BlockedSessionsCallback(this));
                            }
                        }
                        else
                        {
                            this.serverClient.fetchSessionFromServer(paramServerMessage, new BlockSessionCallback(this));
                        }
                        MessageObj localMessageObj6 = MessageObj.createBlockedMessage(localSession7, paramServerMessage);
                        storeReceivedMessage(this.appContext, localSession7, localMessageObj6);
                        bool7 = true;
                        return bool7;

                    // Known session: clear its block status and the block status of the sessions
                    // reached through its recipient. Unknown session: it is fetched, and
                    // DeleteSessionCallback unblocks by phone and sets status 3.
                    case 41:
                        bool1 = true;

                        Session localSession6 = this.sessionStore.getSessionByKey(paramServerMessage.sessionServerId);
                        if (localSession6 != null)
                        {
                            new SessionSynchronizer(this.appContext, localSession6).updateSessionBlockedValue(0).commit();
                            SessionRepository repository = this.blockManager;
                            String sessionId = localSession6.localId;
                            UnblockListCallback callback = new UnblockListCallback(this);
                            repository.loadRecipientForLocalId(sessionId, new RecipientCallback(repository, callback));
                        }
                        else
                        {
                            this.serverClient.fetchSessionFromServer(paramServerMessage, new DeleteSessionCallback(this));
                        }
                        break;

                    // Codes 50, 1 and 42 need the resolved session, so each is finished in its own
                    // callback.
                    case 50:
                        this.serverClient.resolveSession(paramServerMessage, new RevealCallback(this, paramServerMessage));
                        bool1 = true;
                        break;

                    case 1:
                        Object localObject = new ReceivedMessageCallback(this, paramServerMessage);
                        this.serverClient.resolveSession(paramServerMessage, (SessionCallback) localObject);
                        bool1 = true;
                        break;

                    case 22:
                        updateMessageStatus(paramServerMessage.receivedMessageId, 3);
                        bool1 = true;
                        break;

                    // Code 10 confirms a sent message. When a callback type and a server session
                    // id are present, it first links the local session to that server id.
                    case 10:
                        if (paramServerMessage.callbackType != -1)
                        {
                            if (AppUtils.isPresent(paramServerMessage.sessionServerId))
                            {
                                StringBuilder sbuf = new StringBuilder("MessageHandler.handleSessionThreadReceived() -->  update localSession: ");
                                sbuf.append(paramServerMessage.sessionLocalId).append(" with serverId: ").append(paramServerMessage.sessionServerId);
                                AppUtils.logDebug();
                                String serverId = paramServerMessage.sessionServerId;
                                // Stores the server id on the local session unless it already has
                                // it. When this is the open session, the store gets the new server
                                // id too and the session-opened event is sent again, so the open
                                // view has the id.
                                // After the save: mark the sent message as accepted, resend the
                                // pending open messages for the saved session, announce it, and
                                // queue the nickname update.
                                Session localSession4 = new SessionSynchronizer(this.appContext, paramServerMessage.sessionLocalId)
                                        .updateSessionServerId(serverId).commit();
                                notifyMessageSent(paramServerMessage);
                                DBIntentService.resendPendingOpenMessages(this.dbState.appContext, localSession4);
                                EventDispatcher.sendSessionOpened(this.appContext, localSession4);
                                BSApplication.getRequestQueue().add(ARUpdateNickname.updateNickname(localSession4));
                            }
                            bool1 = true;
                        }
                        else
                        {
                            // callbackType -1 is the parser default when callback_type is absent
                            // or the code is not 10; then only the sent notice is applied.
                            notifyMessageSent(paramServerMessage);
                            bool1 = true;
                        }
                        break;

                    // Status 1 sends true, any other non-negative status sends false. A negative
                    // status or a blank session id sends no event. bool1 serves as the flag here
                    // before it becomes the return value.
                    case 32:
                        if ((!AppUtils.isAbsent(paramServerMessage.sessionServerId)) && (paramServerMessage.status >= 0))
                        {
                            if (paramServerMessage.status == 1)
                            {
                                bool1 = true;
                            }

                            AppUtils.logDebug();
                            Context localContext4 = this.appContext;
                            String recipientSessionId = paramServerMessage.sessionServerId;
                            Intent intent = new Intent("EVENT.presence_response");
                            intent.putExtra("is_typing", bool1);
                            intent.putExtra("message_thread_id", recipientSessionId);
                            EventDispatcher.fireEvent(localContext4, intent);
                        }
                        // The code counts as handled whether or not an event was sent.
                        bool1 = true;
                        break;

                    // Same rule as the presence case, but broadcast as a typing event.
                    case 30:
                        if ((!AppUtils.isAbsent(paramServerMessage.sessionServerId)) && (paramServerMessage.status >= 0))
                        {
                            if (paramServerMessage.status == 1)
                            {
                                bool1 = true;
                            }

                            AppUtils.logDebug();
                            Context localContext3 = this.appContext;
                            String sessionId = paramServerMessage.sessionServerId;
                            Intent intent = new Intent("EVENT.typing_response");
                            intent.putExtra("is_typing", bool1);
                            intent.putExtra("message_thread_id", sessionId);
                            EventDispatcher.fireEvent(localContext3, intent);
                        }
                        bool1 = true;
                        break;

                    case 42:
                        this.serverClient.resolveSession(paramServerMessage, new ApologyCallback(this, paramServerMessage));
                        bool1 = true;
                        break;

                    // Codes 22 and 51 set status 3, code 21 sets status 2, each on the message
                    // named by receivedMessageId.
                    case 51:
                        updateMessageStatus(paramServerMessage.receivedMessageId, 3);
                        bool1 = true;
                        break;

                    case 21:
                        updateMessageStatus(paramServerMessage.receivedMessageId, 2);
                        bool1 = true;
                        break;

                    // Unknown codes are reported as not handled.
                    default:
                        bool1 = false;
                }

                bool2 = bool1;
            }
        }
        
        return bool2;
    }

}
