package unnamed;

import android.content.Context;

import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

public class UnreadCounter {
    private Context context;
    private DataManager dataManager;

    public UnreadCounter(Context context) {
        this.context = context;
        dataManager = DataManager.getInstance();
    }

    protected UnreadCounter(Context context, DataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }


    /**
     * Decrease the unread session count of a session to 0
     * @param sessionToChange The session itself - needs to be a valid session!
     */
    public void markSessionRead(Session sessionToChange) {
        if (sessionToChange != null && !sessionToChange.isSessionTemp()) {
            sessionToChange = dataManager.refreshSession(sessionToChange);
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
            sessionToChange = dataManager.refreshSession(sessionToChange);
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
    public void selectMessage(MessageObj message) {
        Session session = Session.getFromMessage(context, message);
        if (session != null)
            increaseUnreadMessagesOfSession(session);
    }

    /**
     * Decrease the unread message count of a session
     * @param message The message was belongs to the Session that need to be decreased!
     */
    public void decrementUnread(MessageObj message) {
        Session session = Session.getFromMessage(context, message);
        if (session != null && !session.isSessionTemp()) {
            session = dataManager.refreshSession(session);
            if (session != null) {
                SessionSynchronizer sessionSync = new SessionSynchronizer(context, session);
                sessionSync.decreaseUnreadCount().commit();
            }
        }
    }
}
