/*
 * Holds one shared DataManager whose state the message screens and the DB service read and change.
 * Sessions sit in mSessions, and only the messages of the session held in mSession are cached, in
 * mMessages. setCurrentSession must come first: addNewMessage drops messages that belong to other
 * sessions. getMessages copies the cache when it matches, and otherwise asks DBIntentService to
 * load messages asynchronously and returns null. The loaded messages are expected to come back
 * through setMessages or addMessages. Most mutators end by firing a reload broadcast so the UI
 * rereads the lists.
 */
package com.solberen.blindspot.managers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import unnamed.EventDispatcher;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;
import com.solberen.blindspot.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide in-memory cache of the sessions list and of the messages of the current session
 * (mSession); changes are announced through EventDispatcher broadcasts.
 */
public class DataManager {

    /**
     * Defines which thread the cached messages belong to; comparisons use isFromSameThread rather
     * than identity.
     */
    protected Session mSession;

    private static final Object lock = new Object();
    /**
     * volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    private static volatile DataManager instance;

    /**
     * Until true, getActiveSessions returns null so callers can tell "not loaded" from "no
     * sessions".
     */
    private boolean sessionsSet;

    /**
     * setSessions replaces this with the caller's own list, so later changes here also reach that
     * list.
     */
    private List<Session> mSessions = Collections.synchronizedList(new ArrayList<Session>());
    /**
     * Copy-on-write iteration works on a snapshot, so loops below can call set or remove on this
     * list while iterating it.
     */
    private CopyOnWriteArrayList<Message> mMessages = new CopyOnWriteArrayList<>();

    private HashMap<String, Message> mMessagesLookup = new HashMap<>();

    private HashMap<String, Session> mSessionLookup = new HashMap<>();

    private int unreadSessionsCount;
    private long sessionFirstMessageTimestamp;

    public static DataManager getInstance() {

        // Reads the volatile field once into a local so the fast path costs a single volatile
        // read.
        DataManager locInstnce = instance;
        if (locInstnce == null) {
            synchronized (lock) {
                locInstnce = instance;
                if (locInstnce == null) {
                    locInstnce = new DataManager();
                    instance = locInstnce;
                }
            }
        }

        return locInstnce;
    }

    /**
     * Returns a new list excluding deleted sessions, so callers can change it without touching the
     * cache.
     */
    public ArrayList<Session> getActiveSessions() {

        ArrayList<Session> refreshCloneSession;
        if (!sessionsSet) {

            refreshCloneSession = null;
        } else if (mSessions == null) {

            mSessions = new ArrayList<>();
            refreshCloneSession = new ArrayList<>(mSessions);
        } else {

            refreshCloneSession = new ArrayList<>();
            for (final Session session : mSessions) {
                if (!session.isSessionDeleted()) {

                    refreshCloneSession.add(session);
                }
            }
        }

        return refreshCloneSession;
    }

    /**
     * To be used when we know a session is new.
     */
    public void addNewSession(Context context, Session session) {

        // Membership uses Session.equals; a new session goes to the front at index 0 and triggers
        // a reload broadcast, a known one only refreshes the lookup entry.
        if (mSessions.contains(session)) {

            mSessionLookup.put(session.serverId, session);
            Utils.loge("DataManager.addNewSession() --> trying to add a session which already exists");
        } else {

            mSessions.add(0, session);
            mSessionLookup.put(session.serverId, session);
            Utils.logd("DataManager.addNewSession() -->  added new session with key: " + session.serverId);
            EventDispatcher.sendSessionReloadAll(context);
        }
    }

    public void setSessions(final Context context, final ArrayList<Session> sessions) {

        // Marks sessions as loaded even when null is passed, in which case the cache becomes empty
        // rather than unloaded.
        sessionsSet = true;
        if (sessions != null) {

            mSessions = sessions;
            for (final Session session : mSessions) {

                mSessionLookup.put(session.localId, session);
            }
        } else {

            mSessions.clear();
            mSessionLookup.clear();
        }
        EventDispatcher.sendSessionReloadAll(context);
    }

    /**
     * Return a session by its server or local id, if it's inside this instance.
     */
    @Nullable
    public Session getSession(String id) {

        if (Utils.isEmpty(id)) {

            Utils.loge("DataManager.getSession() -->  get session called with null String id");
            return null;
        }

        // Linear scan matching either id; a hit is also recorded in mSessionLookup under the id
        // that was searched for.
        for (final Session session : mSessions) {

            if (id.equals(session.serverId) || id.equals(session.localId)) {

                mSessionLookup.put(id, session);
                return session;
            }
        }

        return null;
    }

    /**
     * Sets first message timestamp in session
     */
    public void setSessionFirstMessageTimestamp(final Session session, final long timestamp) {

        // Ignored unless the session is from the same thread as the current one, so stale loads
        // for another session cannot set it.
        if (mSession != null && mSession.isFromSameThread(session)) {

            sessionFirstMessageTimestamp = timestamp;
        }
    }

    public Session getCurrentSession() {

        return mSession;
    }

    public void setCurrentSession(final Session session) {

        // Switching to a different thread replaces mSession and drops its messages and first
        // timestamp. Passing a session from the same thread keeps the old mSession object and the
        // cache.
        if (mSession == null || !mSession.isFromSameThread(session)) {

            mSession = session;
            clearMemoryMessages();
        }
    }

    public long getSessionFirstMessageTimestamp() {

        return sessionFirstMessageTimestamp;
    }

    /**
     * Replaces the in-memory message that has the same local id.
     */
    public void updateMessage(Context context, final Message messageToUpdate) {

        updateMessage(context, messageToUpdate, true);
    }

    /**
     * Matches by messageLocalId and replaces only the first match, at index i in the snapshot; a
     * miss is only logged.
     */
    public void updateMessage(Context context, final Message messageToUpdate, boolean shouldRefreshUi) {

        int i = 0;
        boolean found = false;
        for (final Message currMessage : mMessages) {

            if (currMessage.messageLocalId.equals(messageToUpdate.messageLocalId)) {

                mMessages.set(i, messageToUpdate);
                found = true;
                if (shouldRefreshUi) {

                    EventDispatcher.fireEvent(context, new Intent("EVENT.messages_reload_all"));
                }

                break;
            }
            else{

                i++;
            }
        }

        if (!found) {

            Utils.loge("DataManager.updateMessage() --> didn't find corresponding message with id: " + messageToUpdate.messageLocalId);
        }
    }

    public void updateSession(Context context, final Session sessionToUpdate) {

        int i = 0;
        for (final Session currSession : mSessions) {

            // Sessions are matched by localId. A deleted session still replaces the entry, and if
            // it is the current session its cached messages are cleared. Any match fires a single
            // reload broadcast.
            if (currSession.localId.equals(sessionToUpdate.localId)) {

                if(sessionToUpdate.isSessionDeleted()){

                    mSessions.set(i, sessionToUpdate);

                    if(mSession != null && mSession.localId.equals(sessionToUpdate.localId)){

                        deleteAllMessages();
                    }
                }else {

                    mSessions.set(i, sessionToUpdate);
                }

                EventDispatcher.sendSessionReloadAll(context);
                return;
            }

            i++;
        }

        Utils.loge("DataManager.updateMessage() --> didn't find corresponding message with id: " + sessionToUpdate.localId);
    }

    /**
     * Return a message by its server or local id, if it exists inside.
     */
    @Nullable
    public Message getMessage(String id) {

        if (Utils.isEmpty(id)) {

            Utils.loge("DataManager.getMessage() --> get getMessage called with null String id");
            return null;
        }

        for (final Message message : mMessages) {
            //comparing each message by server id OR local id
            if (id.equals(message.messageServerId) || id.equals(message.messageLocalId)) {

                mMessagesLookup.put(id, message);
                return message;
            }
        }
        return null;
    }

    public ArrayList<Message> getMessages(Context context, Session requestedSession) {

        // An empty cache for the current session is treated as not loaded, so it also triggers a
        // DB load and returns null.
        if (mSession != null && mSession.isFromSameThread(requestedSession) && mMessages.size() > 0) {

            final ArrayList<Message> refreshCloneMsg = new ArrayList<>(mMessages);
            return refreshCloneMsg;
        } else {
            //Messages are loaded asynchronously by the DB service.
            if (!requestedSession.isSessionTemp()) {

                DBIntentService.loadSessionMessages(context, requestedSession);
            }

            return null;
        }
    }

    public void setMessages(final ArrayList<Message> messages) {

        // Replaces the cache contents; the lookup map is keyed by server id here, while getMessage
        // matches either id.
        if (messages != null) {

            mMessages.clear();
            mMessages.addAll(messages);
            for (final Message mMessage : messages) {

                mMessagesLookup.put(mMessage.messageServerId, mMessage);
            }
        } else {

            mMessages.clear();
            mMessagesLookup.clear();
        }
    }

    public void addMessages(Context context, ArrayList<Message> arrayMessages, boolean updateLastUpdatedValue) {

        // Each message goes through addNewMessage, so ones for other sessions and duplicates are
        // skipped one by one.
        for (Message arrayMessage : arrayMessages) {

            addNewMessage(context, arrayMessage, updateLastUpdatedValue);
        }
    }

    /**
     * Add a message to the current messages list - assuming it's a new item
     */
    public void addNewMessage(Context context, final Message message, boolean updateLastUpdatedTimeValue) {

        // Messages for other sessions are dropped silently; duplicates by Message.equals are
        // ignored. When asked, the current session's last update time is set to the current time
        // and committed.
        if (isMessageNotForCurrentSession(message)) {

            return;
        }

        if (mMessages != null && !mMessages.contains(message)) {

            mMessages.add(message);
            mMessagesLookup.put(message.messageServerId, message);
            if (updateLastUpdatedTimeValue) {

                new SessionSynchronizer(context, mSession).updateSessionLastUpdateTime(System.currentTimeMillis()).commit();
            }

            Utils.logd("DataManager addNewMessage added new message, with key: " + message.messageServerId + " and values: " + message.toString());
        }
    }

    protected boolean isMessageNotForCurrentSession(final Message message) {

        // True when no session is current, or when neither the message's local nor its server
        // session id is from the current thread.
        return mSession == null || !(mSession.isFromSameThread(message.localSessionId) || mSession.isFromSameThread(message.serverSessionId));
    }

    public void updateMessagesServerSessionsId(Context context, final String newThreadId) {

        // Changes every cached message object in place and then fires one reload broadcast.
        for (final Message message : mMessages) {

            message.serverSessionId = newThreadId;
        }

        EventDispatcher.fireEvent(context, new Intent("EVENT.messages_reload_all"));
    }

    public int getUnreadSessionsMessagesCount() {

        int counter = 0;
        // Sums unread counts of sessions that are not deleted; for counts 2, 0 and 5 where the 5
        // is deleted, the result is 2.
        for (Session session : mSessions) {

            if (!session.isSessionDeleted() && session.unreadMessageCount > 0) {

                counter += session.unreadMessageCount;
            }
        }

        return counter;
    }

    public void clearMemoryMessages() {

        mMessages.clear();
        mMessagesLookup.clear();
        sessionFirstMessageTimestamp = 0;
    }

    /**
     * sessionsSet is left unchanged, so after a wipe getActiveSessions returns an empty list
     * rather than null once sessions had been loaded.
     */
    public void wipe() {

        unreadSessionsCount = 0;
        sessionFirstMessageTimestamp = 0;
        mSession = null;
        mSessions.clear();
        mSessionLookup.clear();
        mMessages.clear();
        mMessagesLookup.clear();
    }

    /**
     * Returns the cached instance with the same localId when there is one, otherwise the argument
     * itself.
     */
    public Session getUpdatedSession(Session sessionToUpdate) {

        if (sessionToUpdate == null) {

            return null;
        }

        Session currentSession = getSession(sessionToUpdate.localId);
        if (currentSession != null) {

            sessionToUpdate = currentSession;
        }

        return sessionToUpdate;
    }

    public Message getUpdatedMessage(Message messageToUpdate) {

        if (messageToUpdate == null) {

            return null;
        }

        Message currentMessage = getMessage(messageToUpdate.messageLocalId);
        if (currentMessage != null) {

            messageToUpdate = currentMessage;
        }

        return messageToUpdate;
    }

    public void setSessionsSet(boolean sessionsSet) {
        this.sessionsSet = sessionsSet;
    }

    /**
     * Removal uses Message.equals; the reload broadcast fires even when the message was not
     * cached.
     */
    public void deleteMessage(Context context, Message messageToDelete) {
        if (mMessages != null) {
            mMessages.remove(messageToDelete);

            EventDispatcher.fireEvent(context, new Intent("EVENT.messages_reload_all"));
        }

        if (mMessagesLookup != null) {
            mMessagesLookup.remove(messageToDelete.messageServerId);
        }
    }

    public void deleteBlockApologyReceivedMessages(final Context context) {

        // Safe to delete inside this loop thanks to the snapshot iterator; each deletion fires its
        // own broadcast.
        for (final Message message : mMessages) {

            if (message.operationCode == 40 || message.operationCode == 42) {

                deleteMessage(context, message);
            }
        }
    }

    public void deleteAllMessages() {

        if (mMessages != null) {

            mMessages.clear();
        }

        if (mMessagesLookup != null) {

            mMessagesLookup.clear();
        }
    }

    public void markMessageAsRead(final Context context, final Message recievedMessageReadRecipe) {

        boolean shouldRefreshUi = false;
        int readStatus = 3;
        // A message changes only if its timestamp is at or before the receipt's, its status is 1
        // or 2, and its media syncStatus is 3. One broadcast fires if any message changed.
        for (final Message currMessage : mMessages) {

            if (currMessage.timestamp <= recievedMessageReadRecipe.timestamp
                    && currMessage.messageStatus != readStatus
                    && currMessage.mediaData.syncStatus == 3
                    && (currMessage.messageStatus == 1 || currMessage.messageStatus == 2)) {

                currMessage.messageStatus = readStatus;
                shouldRefreshUi = true;
            }
        }

        if(shouldRefreshUi){

            EventDispatcher.fireEvent(context, new Intent("EVENT.messages_reload_all"));
        }
    }

    public void movePendingMessagesToBlockedState(final Context context) {

        boolean shouldRefreshUI = false;
        // Messages with status 0 or 99 move to status 4, and a single broadcast follows if any
        // changed.
        for (final Message currMessage : mMessages) {

            if (currMessage.messageStatus == 0
                    || currMessage.messageStatus == 99) {

                currMessage.messageStatus = 4;
                shouldRefreshUI = true;
            }
        }

        if(shouldRefreshUI) {

            EventDispatcher.fireEvent(context, new Intent("EVENT.messages_reload_all"));
        }
    }
}
