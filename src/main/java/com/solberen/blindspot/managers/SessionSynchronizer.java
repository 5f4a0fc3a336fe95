/*
 * Batches changes to one chat session: each chaining method refreshes the session from
 * DataManager's memory, changes that object, stores it back in memory at once and queues the
 * matching database columns in contentValue. commit() then sends the queued columns to
 * DBIntentService through DbWrappper in a single update. Server id and block status changes also
 * write to the database straight away through DbWrappper and, when the session is the open chat,
 * fire UI events. Temp sessions (isSessionTemp) are never changed in memory or committed. The
 * protected constructors let a subclass supply its own DataManager and DbWrappper.
 */
package com.solberen.blindspot.managers;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.RevealData;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;
import com.solberen.blindspot.utils.Utils;

import java.util.ArrayList;

import unnamed.DataManager;
import unnamed.EventDispatcher;

public class SessionSynchronizer {

    private DataManager dataManager;
    private DbWrappper dbWrapper;
    /**
     * When true, commit empties contentValue after writing, so a reused synchronizer does not
     * resend earlier columns on its next commit.
     */
    protected boolean performCleanupAfterCommit = true;

    private Context context;
    /**
     * Column name to value map filled by the chaining methods and only written by commit.
     */
    private ContentValues contentValue = new ContentValues();
    /**
     * Holds the latest in-memory copy found for the id; it stays null when the String constructor
     * finds no match.
     */
    @Nullable private Session session;
    /**
     * Key for DataManager lookups and for the direct DbWrappper calls, which are skipped when it
     * is empty.
     */
    private String localSessionId;

    public SessionSynchronizer(Context context, @NonNull Session sessionToChange) {
        if (sessionToChange == null)
            Utils.loge("MessageSynchronizer.MessageSynchronizer() --> called with null session obj!");

        // update the session obj to latest one in memory
        session = DataManager.getInstance().getSessionByKey(sessionToChange.localId);
        // When memory has no session with this id, the caller's object is used, so changes still
        // land on it.
        if (session == null) {
            Utils.loge("MessageSynchronizer.MessageSynchronizer() --> couldn't find corrosponding message in DataManager!");
            session = sessionToChange;
        }
        this.localSessionId = session.localId;

        contentValue = new ContentValues();
        dataManager = DataManager.getInstance();
        this.context = context;
        dbWrapper = new DbWrappper();
    }

    protected SessionSynchronizer(Context context, Session session, DataManager dataManager, DbWrappper dbWrapper) {
        this.dataManager = dataManager;
        this.dbWrapper = dbWrapper;
        // update the session obj to latest one in memory
        this.localSessionId = session != null ? session.localId : "";

        contentValue = new ContentValues();
        this.context = context;

        this.session = dataManager.getSessionByKey(localSessionId);
        if (this.session == null) {
            Utils.loge("MessageSynchronizer.MessageSynchronizer() --> couldn't find corrosponding message in DataManager!");
            this.session = session;
        }
    }


    /**
     * Creates a synchronizer for the session with the given local id.
     * @param context
     * @param localSessionId id of the session to update
     */
    public SessionSynchronizer(Context context, String localSessionId) {
        // An empty id only logs; session, dataManager, context and dbWrapper keep their default
        // values.
        if (Utils.isEmpty(localSessionId))
            Utils.loge("MessageSynchronizer.MessageSynchronizer() --> called with null message obj!");
        else {
            this.localSessionId = localSessionId;
            session = DataManager.getInstance().getSessionByKey(localSessionId);
            if (session == null)
                Utils.loge("MessageSynchronizer.MessageSynchronizer() --> couldn't find corrosponding message in DataManager!");

            contentValue = new ContentValues();
            dataManager = DataManager.getInstance();
            this.context = context;
            dbWrapper = new DbWrappper();
        }
    }

    protected SessionSynchronizer(Context context, String localSessionId, DataManager dataManager, DbWrappper dbWrapper) {
        // The delegated constructor looks the session up through DataManager.getInstance(); only
        // the calls made after construction use the dataManager and dbWrapper given here.
        this(context, localSessionId);
        this.dataManager = dataManager;
        this.dbWrapper = dbWrapper;
    }

    /**
     * Update session with relevant info according to the given {@link RevealData}. You MUST call commit to execute
     * these changes!
     * @param revealData information regarding the session to use
     * @return the SessionSynchronizer so you can chain commands together
     */
    @CheckResult(suggest = "did you call commit?")
    public SessionSynchronizer setRevealInfo(RevealData revealData) {
        // Refreshing first makes the change apply to the current in-memory object rather than a
        // stale copy held since construction.
        getUpdatedSessionObj();
        // Only incoming anonymous sessions take reveal info; for any other session nothing is
        // changed or queued.
        if (isSessionValid() && session.isIncomingAnonymousSession()) {
            session.setRevealInfo(revealData);
            session.isRevealed = true;
            dataManager.updateSession(context, session);

            // Queues every column RevealData produces, plus is_revealed = 1.
            contentValue.putAll(revealData.toContentValues());
            contentValue.put("is_revealed", 1);
        }

        return this;
    }

    @CheckResult(suggest = "did you call commit?")
    public SessionSynchronizer updateSessionServerId(String serverId) {
        getUpdatedSessionObj();

        // A non-empty id equal to the stored one only logs, so nothing is queued or written; for
        // example serverId "abc" passed again for a session already holding "abc". An empty or new
        // id goes to the else branch.
        if (session != null && !TextUtils.isEmpty(serverId) && serverId.equals(session.serverId)) {
            Utils.loge("DBIntentService.updateSessionServerId() --> session serverId already updated for session with localId: "
                    + session.localId + " & ServerId: " + serverId);
        } else {
            if (isSessionValid()) { session.serverId = serverId; }

            // if the updated session is the current opened session, update the messages in memory too
            if (isSessionValid()) {
                Session currentSessionInMemory = dataManager.getCurrentSession();
                // If this session is the open chat, the in-memory server id is replaced, every
                // message is reloaded and the session is announced as opened again.
                if (currentSessionInMemory != null && currentSessionInMemory.localId.equals(session.localId)) {
                    dataManager.setServerSessionId(serverId);
                    EventDispatcher.fireEvent(context, new Intent("EVENT.messages_reload_all"));
                    EventDispatcher.sendSessionOpened(context, session);
                }
            }

            // The id is queued for commit and also written immediately by dbWrapper, so it is
            // stored even if commit is never called; both happen even for a temp session.
            contentValue.put("server_session_id", serverId);
            if (!TextUtils.isEmpty(localSessionId))
                dbWrapper.updateSessionServerId(context, localSessionId, serverId);
        }
        return this;
    }

    @CheckResult(suggest = "did you call commit?")
    public SessionSynchronizer updateSessionBlockedValue(int blockedStatus) {
        getUpdatedSessionObj();
        boolean statusChanged = false;
        if (isSessionValid()) {
            // The change is measured before the overwrite; for a temp or missing session it stays
            // false.
            statusChanged = session.blockStatus != blockedStatus;
            session.blockStatus = blockedStatus;
            dataManager.updateSession(context, session);
        }

        contentValue.put("session_blocked", blockedStatus);
        // Unblocking (0) clears block notices only when the status really changed, for example 1
        // to 0 but not 0 to 0; any non-zero status moves pending messages every time, even if
        // already blocked.
        if (blockedStatus == 0 && statusChanged)
            deleteBlockReceivedMessages();

        else if (blockedStatus != 0)
            movePendingMessagesToBlockedState();

        return this;
    }

    /**
     * In the open chat, messages with status 0 or 99 turn into status 4 and a full reload fires
     * only if at least one changed. The database update runs for the session whether or not it is
     * open.
     */
    private void movePendingMessagesToBlockedState() {
        if (isSessionValid()) {
            if (dataManager.getCurrentSession() != null && dataManager.getCurrentSession().localId.equals(session.localId)) {
                // pending messages of the open chat show as failed (status 4)
                boolean shouldRefreshUI = false;
                ArrayList<MessageObj> messages = dataManager.getMessages(context, session);
                if (messages != null) {
                    for (MessageObj message : messages) {
                        if (message.messageStatus == 0 || message.messageStatus == 99) {
                            message.messageStatus = 4;
                            shouldRefreshUI = true;
                        }
                    }
                }
                if (shouldRefreshUI)
                    EventDispatcher.fireEvent(context, new Intent("EVENT.messages_reload_all"));
            }

            if (!TextUtils.isEmpty(localSessionId))
                dbWrapper.movePendingMessagesToBlockedState(context, localSessionId);
        }
    }

    /**
     * In the open chat, messages with operation code 40 or 42 are removed from memory with one
     * item-removed event each. The database delete runs whether or not the chat is open.
     */
    private void deleteBlockReceivedMessages() {
        if (isSessionValid()) {
            if (dataManager.getCurrentSession() != null && dataManager.getCurrentSession().localId.equals(session.localId)) {
                // the block (40) and apology (42) notices leave the open chat
                ArrayList<MessageObj> messages = dataManager.getMessages(context, session);
                if (messages != null) {
                    for (MessageObj message : messages) {
                        if (message.operationCode == 40 || message.operationCode == 42) {
                            dataManager.removeMessage(message);
                            EventDispatcher.sendItemRemoved(context, message);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(localSessionId))
                dbWrapper.deleteBlockApologyReceivedMessages(context, localSessionId);
        }
    }

    /**
     * Marks the session as answered by the user. You MUST call commit to execute these changes!
     */
    @CheckResult(suggest = "did you call commit?")
    public SessionSynchronizer setUserAnswer() {
        getUpdatedSessionObj();
        if (isSessionValid()) {
            session.setUserAnswer(true);
            dataManager.updateSession(context, session);
        }

        // Queued even when the session is temp or missing, but commit writes only a valid session.
        contentValue.put("is_user_answer", 1);
        return this;
    }

    @CheckResult(suggest = "did you call commit?")
    public SessionSynchronizer updateSessionLastUpdateTime(long lastUpdated) {
        getUpdatedSessionObj();
        if (isSessionValid()) {
            session.refreshLastUpdate(lastUpdated);
            dataManager.updateSession(context, session);
        }

        contentValue.put("last_updated", lastUpdated);
        return this;
    }

    @CheckResult(suggest = "did you call commit?")
    public SessionSynchronizer updateUnreadCount(int count) {
        // The session_read_count column stores the unread count set here.
        getUpdatedSessionObj();
        if (isSessionValid()) {
            session.unreadMessageCount = count;
            dataManager.updateSession(context, session);

            contentValue.put("session_read_count", count);

        } else Utils.loge("SessionSynchronizer.updateUnreadCount() --> didn't update unread count as no session was found!");

        return this;
    }

    @CheckResult(suggest = "did you call commit?")
    public SessionSynchronizer increaseUnreadCount() {
        getUpdatedSessionObj();
        if (isSessionValid()) {
            // The incremented value is queued, for example 2 becomes 3 and session_read_count = 3.
            session.unreadMessageCount ++ ;
            dataManager.updateSession(context, session);

            contentValue.put("session_read_count", session.unreadMessageCount);

        } else Utils.loge("SessionSynchronizer.increaseUnreadCount() --> didn't increase unread count as no session was found!");

        return this;
    }

    @CheckResult(suggest = "did you call commit?")
    public SessionSynchronizer decreaseUnreadCount() {
        getUpdatedSessionObj();
        // The count never drops below zero: at 0 nothing changes and only a log is written.
        if (isSessionValid() && session.unreadMessageCount > 0) {
            session.unreadMessageCount -- ;
            dataManager.updateSession(context, session);

            contentValue.put("session_read_count", session.unreadMessageCount);

        } else Utils.loge("SessionSynchronizer.increaseUnreadCount() --> didn't unread unread count as no " +
                "session was found or count was 0!");

        return this;
    }

    @CheckResult(suggest = "did you call commit?")
    public SessionSynchronizer updateSessionStatus(int newStatus) {
        getUpdatedSessionObj();
        if (isSessionValid()) {
            session.sessionStatus = newStatus;
            dataManager.updateSession(context, session);
        }

        contentValue.put("session_status", newStatus);
        return this;
    }

    @CheckResult(suggest = "did you call commit?")
    public SessionSynchronizer setReveal(boolean revealed) {
        getUpdatedSessionObj();
        if (isSessionValid()) {
            session.isRevealed = revealed;
            dataManager.updateSession(context, session);

            // Queued only for a valid session, unlike most setters here, which queue their column
            // anyway.
            contentValue.put("is_revealed", revealed ? 1 : 0);
        }

        return this;
    }

    @CheckResult(suggest = "did you call commit?")
    public SessionSynchronizer setOpenMessageLocalId(String openMessageLocalId) {
        getUpdatedSessionObj();
        if (isSessionValid()) {
            session.openMessageLocalId = openMessageLocalId;
            dataManager.updateSession(context, session);

        }

        contentValue.put("open_message_local_id", openMessageLocalId);
        return this;
    }

    /**
     * Writes only when the session is valid and at least one column is queued; it does not refresh
     * the session first and returns it even when null.
     */
    public Session commit() {
        if (isSessionValid() && contentValue != null && contentValue.size() > 0) {

            dbWrapper.updateSession(context, session, contentValue);
            if (performCleanupAfterCommit) contentValue.clear();
        }
        return session;
    }


    /** Returns true if the session is valid */
    private boolean isSessionValid() {
        // Temp sessions count as invalid, so every method that checks this skips them.
        return session != null && !session.isSessionTemp();
    }


    protected Session getSession() { return session; }

    /**
     * DataManager.refreshSession supplies the in-memory copy; a null result keeps the current
     * object.
     */
    private Session getUpdatedSessionObj() {
        Session memorySession = dataManager.refreshSession(session);
        if (memorySession != null)
            session = memorySession;

         return session;
    }

    /**
     * Restore session information if the session has lost any critical data
     * These fields should exist in a new/valid session so it's ok to restore them
     * <li><b>phone</b>
     * <li><b>isRevealed</b>
     * <li><b>name</b>
     * <li><b>serverId</b>
     * <li><b>isOutgoing</b>
     */
    public SessionSynchronizer restoreLostSessionDetails(Session restoredSession) {
        // After copying the five fields, the whole session's toContentValues is queued, so commit
        // writes every column that method returns, not just those five.
        getUpdatedSessionObj();
        if (isSessionValid()) {
            session.phone = restoredSession.phone;
            session.isRevealed = restoredSession.isRevealed;
            session.name = restoredSession.name;
            session.serverId = restoredSession.serverId;
            session.isOutgoing = restoredSession.isOutgoing;
            dataManager.updateSession(context, session);

            contentValue.putAll(session.toContentValues());
        }
        return this;
    }


    /**
     * Thin pass-through to DBIntentService's static methods; being a protected inner class, it can
     * be replaced through the protected constructors.
     */
    protected class DbWrappper {
        public void updateSession(Context context, Session session, ContentValues contentValue) {
            DBIntentService.updateSession(context, session, contentValue);

        }

        public void updateSessionServerId(Context context, String localSessionId, String serverId) {
            DBIntentService.updateSessionServerId(context, localSessionId, serverId);
        }

        public void deleteBlockApologyReceivedMessages(Context context, String localSessionId) {
            DBIntentService.deleteBlockReceivedMessages(context, localSessionId);
        }

        public void movePendingMessagesToBlockedState(Context context, String localSessionId) {
            DBIntentService.blockMessages(context, localSessionId);
        }
    }
}
