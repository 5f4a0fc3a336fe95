package com.solberen.blindspot.managers;

import android.content.Context;

import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;

public class UnreadInfoManager {
    private Context context;
    private DataManager dataManager;

    public UnreadInfoManager(Context context) {
        this.context = context;
        dataManager = DataManager.getInstance();
    }

    protected UnreadInfoManager(Context context, DataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }


    /**
     * Decrease the unread session count of a session to 0
     * @param sessionToChange The session itself - needs to be a valid session!
     */
    public void markSessionAsRead(Session sessionToChange) {
        if (sessionToChange != null && !sessionToChange.isSessionTemp()) {
            sessionToChange = dataManager.getUpdatedSession(sessionToChange);
            if (sessionToChange != null && sessionToChange.unreadMessageCount > 0) {
                SessionSynchronizer sessionSync = new SessionSynchronizer(context, sessionToChange);
                sessionSync.updateUnreadCount(0).commit();
            }
        }
    }

    /**
     * Increase the unread session count of a session
     * @param sessionToChange The session itself - needs to be a valid session!
     */
    public void increaseUnreadMessagesOfSession(Session sessionToChange) {
        if (sessionToChange != null && !sessionToChange.isSessionTemp()) {
            sessionToChange = dataManager.getUpdatedSession(sessionToChange);
            if (sessionToChange != null) {
                SessionSynchronizer sessionSync = new SessionSynchronizer(context, sessionToChange);
                sessionSync.increaseUnreadCount().commit();
            }
        }
    }

    /**
     * Increase the unread message count of a session
     * @param message Increase the rolling unread count of the message's session
     */
    public void increaseUnreadMessagesOfSession(Message message) {
        Session session = Session.getFromMessage(context, message);
        if (session != null)
            increaseUnreadMessagesOfSession(session);
    }

    /**
     * Decrease the unread message count of a session
     * @param message The message was belongs to the Session that need to be decreased!
     */
    public void decreaseUnreadMessagesOfSession(Message message) {
        Session session = Session.getFromMessage(context, message);
        if (session != null && !session.isSessionTemp()) {
            session = dataManager.getUpdatedSession(session);
            if (session != null) {
                SessionSynchronizer sessionSync = new SessionSynchronizer(context, session);
                sessionSync.decreaseUnreadCount().commit();
            }
        }
    }
}
