package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.Context;
import android.text.TextUtils;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide cache of all sessions plus the messages of the current session only.
 */
public final class DataManager {

    private static volatile DataManager instance = null;
    private static final Object lock = new Object();

    private List<Session> sessions;
    CopyOnWriteArrayList<MessageObj> messages;

    private HashMap<String, MessageObj> messagesByKey;
    private HashMap<String, Session> sessionsByKey;
    protected Session currentSession;
    private long lastTimestamp;
    private boolean loaded;
    private int unused;

    public DataManager() {
        this.sessions = Collections.synchronizedList(new ArrayList<Session>());
        this.messages = new CopyOnWriteArrayList<>();
        this.messagesByKey = new HashMap<>();
        this.sessionsByKey = new HashMap<>();
    }

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static DataManager getInstance() {
        DataManager res = instance;
        if (res == null) {
            synchronized (lock) {
                res = instance;
                if (res == null) {
                    res = new DataManager();
                    instance = res;
                }
            }
        }
        return res;
    }

    /**
     * Returns null until setSessions has run once. Otherwise it returns a new list without deleted
     * sessions.
     */
    public final ArrayList<Session> getSessions() {
        ArrayList<Session> res = null;
        if (!loaded) {
            return null;
        }

        if (sessions == null) {
            sessions = new ArrayList<>();
            res = new ArrayList<>(sessions);
        } else {
            res = new ArrayList<>();
            for (Session s: sessions) if (!s.isSessionDeleted()) res.add(s);
        }
        return res;
    }

    /**
     * A session already in the list, by equals, only refreshes its key entry. A new one goes to
     * the front and triggers a full reload.
     */
    public final void addSession(Context context, Session session) {
        boolean same = false;
        if (sessions.contains(session)) {
            same = true;
        }

        if (same) {
            sessionsByKey.put(session.serverId, session);
            AppUtils.logError();
            return;
        }

        sessions.add(0, session);
        sessionsByKey.put(session.serverId, session);

        new StringBuilder("DataManager.addNewSession() -->  added new session with key: ").append(session.serverId);
        AppUtils.logDebug();

        EventDispatcher.sendSessionReloadAll(context);
    }

    /**
     * The given list is stored as is, so later changes by the caller show here. Keys are localId
     * here but serverId in addSession.
     */
    public final void setSessions(ArrayList<Session> sessions) {
        this.sessions = sessions;

        for(Session session: this.sessions) {
            this.sessionsByKey.put(session.localId, session);
        }

        // Unread analytics are sent only on the first load.
        if (!loaded) {
            int unreadCount = getUnreadCount();
            AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.NUMBER_OF_UNREAD_MESSAGES_IN_INBOX, BSApplication.getInstance(), String.valueOf(unreadCount)).build());
        }
        loaded = true;
    }

    public final Session getSessionByKey(String key) {
        if (AppUtils.isAbsent(key)) {
            AppUtils.logError();
            return null;
        }

        // Linear scan matching either serverId or localId. The first hit is also stored in
        // sessionsByKey under the given key.
        Iterator<Session> iterator = this.sessions.iterator();
        while(iterator.hasNext()) {
            Session session = iterator.next();
            if (key.equals(session.serverId) || key.equals(session.localId)) {
                this.sessionsByKey.put(key, session);
                return session;
            }
        }

        return null;
    }

    public final void setLastTimestamp(Session session, long timeStamp) {
        // Recorded only for a session from the current session's thread.
        if (currentSession != null && currentSession.isFromSameThread(session)) {
            lastTimestamp = timeStamp;
        }
    }

    /**
     * Called once a batch of messages was added to the cache (forwarded messages): the screens
     * reload their sessions, whose last message and time have changed.
     */
    public final void commitChanges() {
        EventDispatcher.sendSessionReloadAll(BSApplication.getInstance());
    }

    public final Session getCurrentSession() {
        return currentSession;
    }

    public final void setCurrentSession(Session noSn) {
        // Switching to another thread drops all cached messages. The same thread keeps both the
        // messages and the old session object.
        if (currentSession == null || !currentSession.isFromSameThread(noSn)) {
            currentSession = noSn;
            clearMessages();
        }
    }

    public final void updateMessage(Context context, MessageObj message, boolean shouldRefresh) {
        int index = 0;
        boolean res = false;

        // Replaces by messageLocalId. CopyOnWriteArrayList iterates a snapshot, so set inside the
        // loop is allowed, and index tracks the position.
        for (MessageObj m : messages) {
            if (!m.messageLocalId.equals(message.messageLocalId)) {
                // not the matching message, check the next one
                index++;
                continue;
            }
            messages.set(index, message);
            if (shouldRefresh) {
                EventDispatcher.sendRefreshDisplay(context, message, new ArrayList<BsRecyclerPayload>(0));
            }
            res = true;
            break;
        }

        if (!res) {
            new StringBuilder("DataManager.updateMessage() --> didn't find corresponding messageObj with id: ").append(message.messageLocalId);
            AppUtils.logError();
        }
    }

    public final void updateSession(Context context, Session mSession) {
        // A null session or an empty localId is rejected before the list is scanned.
        if (mSession == null || TextUtils.isEmpty(mSession.localId)) {
            AppUtils.logError();
            return;
        }

        Iterator<Session> iterator = this.sessions.iterator();
        int index = 0;

        while(iterator.hasNext()) {
            Session session = iterator.next();
            if (session != null && session.localId != null && session.localId.equals(mSession.localId)) {
                // A deleted session stays in the list. Only the message cache is cleared, and only
                // when it is the current session.
                if (mSession.isSessionDeleted()) {
                    Session currentSession = this.currentSession;
                    if (currentSession != null && currentSession.localId.equals(mSession.localId)) {
                        if (messages != null) {
                            messages.clear();
                        }

                        if (messagesByKey != null) {
                            messagesByKey.clear();
                        }
                    }
                } else {
                    sessions.set(index, mSession);
                }

                // Any match triggers a full reload, whether deleted or not.
                EventDispatcher.sendSessionReloadAll(context);
                return;
            }
            index++;
        }

        if (!TextUtils.isEmpty(mSession.localId)){
            new StringBuilder("DataManager.updateMessage() --> didn't find corresponding messageObj with id: ").append(mSession.localId);
            AppUtils.logError();
        }
    }

    public final MessageObj getMessageByKey(String key) {
        if (AppUtils.isAbsent(key)) {
            AppUtils.logError();
            return null;
        }

        // Same matching as getSessionByKey, on messageServerId or messageLocalId, and it caches
        // the hit under the given key.
        Iterator<MessageObj> iterator = this.messages.iterator();

        while(iterator.hasNext()) {
            MessageObj message = iterator.next();
            if (key.equals(message.messageServerId) || key.equals(message.messageLocalId)) {
                this.messagesByKey.put(key, message);
                return message;
            }
        }

        return null;
    }

    public final ArrayList<MessageObj> getMessages(Context context, Session session) {
        ArrayList<MessageObj> messages = null;
        // Returns null for another thread's session. Returns a copy when cached messages exist.
        // Otherwise returns null and starts an async load unless the session is temp.
        if (currentSession != null && !currentSession.isFromSameThread(session)) {
            new StringBuilder("DataManager.getMessages() --> called for another session, stored session: ").append(currentSession.toString()).append(" requested session: ").append(session.toString());
            AppUtils.logError();
        } else if (currentSession != null && this.messages.size() > 0) {
            messages = new ArrayList<>(this.messages);
        } else if (!session.isSessionTemp()) {
            DBIntentService.loadSessionMessages(context, session);
        }
        return messages;
    }

    public final int countMessages(Session session) {
        // Returns 0 unless the session belongs to the current session's thread.
        if (currentSession != null && currentSession.isFromSameThread(session)) {
            return messages.size();
        }
        return 0;
    }

    public final void addMessages(Context context, ArrayList<MessageObj> messageObjects) {
        for (MessageObj message: messageObjects) {
            addMessage(context, message, false);
        }
    }

    public final void addMessage(Context context, MessageObj message, boolean updateSession) {
        boolean same = true;
        // Messages for another thread, or arriving when no session is current, are dropped
        // silently. Duplicates by equals are skipped.
        if (currentSession != null && currentSession.isFromSameThread(message)) {
            same = false;
        }

        if (same) {
            return;
        }

        if (messages != null && !messages.contains(message)) {
            messages.add(message);
            this.messagesByKey.put(message.messageServerId, message);

            // Stamps the current session, not the message's, with the wall-clock time.
            if (updateSession) {
                new SessionSynchronizer(context, currentSession).updateSessionLastUpdateTime(System.currentTimeMillis()).commit();
            }

            new StringBuilder("DataManager addNewMessage added new messageObj, with key: ").append(message.messageServerId).append(" and values: ").append(message.toString());
            AppUtils.logDebug();
        }
    }

    public final void setServerSessionId(String serverSessionId) {
        // Overwrites the server session id on every cached message.
        Iterator<MessageObj> iterator = this.messages.iterator();

        while(iterator.hasNext()) {
            MessageObj message = iterator.next();
            message.serverSessionId = serverSessionId;
        }
    }

    public final int getUnreadCount() {
        int unreadCount = 0;

        // Sums positive counts of non-deleted sessions. For example, 3, 0, -1 and 5 give 8.
        Iterator<Session> iterator = this.sessions.iterator();
        while(iterator.hasNext()) {
            Session session = iterator.next();
            if (!session.isSessionDeleted()) {
                if (session.unreadMessageCount <= 0) continue;
                unreadCount += session.unreadMessageCount;
            }
        }
        return unreadCount;
    }

    public final void clearMessages() {
        // Keeps the current session and the session list. Use clear to reset everything.
        messages.clear();
        messagesByKey.clear();
        lastTimestamp = 0;
    }

    public final void clear() {
        lastTimestamp = 0;
        unused = 0;
        currentSession = null;
        sessions.clear();
        sessionsByKey.clear();
        messages.clear();
        messagesByKey.clear();
    }

    /**
     * The cached object wins, and only email and image URI are copied onto it.
     */
    public final Session refreshSession(Session session) {
        if (session == null) {
            return null;
        }
        Session cachedSession = getSessionByKey(session.localId);
        if (cachedSession != null) {
            cachedSession.email = session.email;
            cachedSession.sessionImageUri = session.sessionImageUri;
            return cachedSession;
        }
        return session;
    }

    public final MessageObj refreshMessage(MessageObj message) {
        if (message == null) {
            return null;
        }
        // Returns the cached instance when the lookup finds one, else the argument itself.
        MessageObj cached = getMessageByKey(message.localSessionId);
        if (cached != null) {
            return cached;
        }
        return message;
    }

    /**
     * Removes from the list by equals and from the key map by messageServerId.
     */
    public final void removeMessage(MessageObj messageObj) {
        if (this.messages != null) {
            this.messages.remove(messageObj);
        }
        if (this.messagesByKey != null) {
            this.messagesByKey.remove(messageObj.messageServerId);
        }
    }

    public final ArrayList<MessageObj> getUnsyncedMedia(Session session) {
        // Collects outgoing media with sync status 2 in the current thread. currentSession must
        // not be null here.
        ArrayList<MessageObj> list = new ArrayList<MessageObj>();
        if (currentSession.isFromSameThread(session)) {
            for (MessageObj m: messages) {
                if (m.mediaData.syncStatus == 2 && !m.isIncomingMessage()) {
                    list.add(m);
                }
            }
        }
        return list;
    }
}
