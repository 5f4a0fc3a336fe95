package unnamed;

import android.content.Context;

import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

/**
 * Keeps the unread message count of each session: cleared when the session is opened, raised for a
 * message that arrives while the inbox shows, lowered when a pending message goes away.
 */
public final class UnreadCounter {
    private final Context context;
    private final DataManager dataManager;

    public UnreadCounter(Context context) {
        this.context = context;
        this.dataManager = DataManager.getInstance();
    }

    /**
     * The session was opened: its unread count drops to 0.
     * @param session The session itself - needs to be a valid session!
     */
    public final void markSessionRead(Session session) {
        if (session != null && !session.isSessionTemp()) {
            session = dataManager.refreshSession(session);
            if (session != null && session.unreadMessageCount > 0) {
                new SessionSynchronizer(context, session).updateUnreadCount(0).commit();
            }
        }
    }

    /**
     * A message arrived: the unread count of its session grows by one.
     */
    public final void selectMessage(MessageObj message) {
        Session session = Session.getFromMessage(context, message);
        if (session != null && !session.isSessionTemp()) {
            session = dataManager.refreshSession(session);
            if (session != null) {
                new SessionSynchronizer(context, session).increaseUnreadCount().commit();
            }
        }
    }

    /**
     * The unread message was shown in the chat: the unread count of its session drops by one.
     */
    public final void track(MessageObj message) {
        if (message != null && message.isUnreadMessage()) {
            decrementUnread(message);
        }
    }

    /**
     * The message no longer counts as unread: the unread count of its session drops by one.
     */
    public final void decrementUnread(MessageObj message) {
        Session session = Session.getFromMessage(context, message);
        if (session != null && !session.isSessionTemp()) {
            session = dataManager.refreshSession(session);
            if (session != null) {
                new SessionSynchronizer(context, session).decreaseUnreadCount().commit();
            }
        }
    }
}
