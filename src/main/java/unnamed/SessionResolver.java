/*
 * Decides which session to open for a contact. resolveSession loads the contact's sessions through
 * SessionRepository and gets them back in pickSession through SessionResultListener. pickSession
 * either calls the picker callback itself or shows a dialog whose buttons leave the choice to
 * CreateSessionClickListener and UseSessionClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.solberen.blindspot.R;
import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Iterator;

public final class SessionResolver {

    public final SessionRepository sessionLoader;
    private final Context context;
    private final DialogUtils dialogHelper;
    private final DialogFactory dialogFactory;

    public SessionResolver(Context context) {
        this.context = context;
        this.sessionLoader = new SessionRepository(context);
        this.dialogHelper = new DialogUtils();
        this.dialogFactory = new DialogFactory();
    }

    public final void resolveSession(Contact contact, SessionPickerCallback callback) {
        this.sessionLoader.loadContactSessions(contact, false, new SessionResultListener(this, callback, contact));
    }

    protected final void pickSession(ArrayList<Session> sessions, SessionPickerCallback callback, Contact contact) {
        if (sessions == null || sessions.size() == 0) {
            callback.onSessionPicked(SessionResolver.createTempSession(contact));
            return;
        }

        Session unrevealedOutgoing = null;
        Iterator<Session> iterator = sessions.iterator();
        long newestOutgoingTime = 0L;
        int revealedCount = 0;
        boolean noOutgoing = true;
        Session newestRevealed = null;
        Session blockedSession = null;
        boolean hasLocal = false;
        boolean hasBlocked = false;
        // scan until the first session with a block status
        while (iterator.hasNext()) {
            Session session = iterator.next();
            if (session.blockStatus == 0) {
                // Only outgoing sessions with block status 0 are tallied. The last unrevealed one
                // seen is kept, and of the revealed ones the one with the largest lastUpdate; with
                // values 5, 9, 9 the first 9 wins, and one at 0 or below is counted but never
                // kept.
                if (session.isOutgoing) {
                    noOutgoing = false;
                    if (!session.isRevealed) {
                        unrevealedOutgoing = session;
                    } else {
                        revealedCount++;
                        if (session.lastUpdate > newestOutgoingTime) {
                            newestOutgoingTime = session.lastUpdate;
                            newestRevealed = session;
                        }
                    }
                }
                continue;
            }
            // The first session with a non-zero block status ends the scan, so later sessions are
            // never examined.
            if (session.isLocalSession()) {
                hasLocal = true;
            } else {
                hasBlocked = true;
                blockedSession = session;
            }
            break;
        }

        // Checks run in order. A non-local blocked session goes to onSessionCreated, and no
        // outgoing session scanned gives a temp one. With no revealed one, a local blocked session
        // gives a temp one, and otherwise the first listed session is picked.
        if (hasBlocked) {
            callback.onSessionCreated(blockedSession);
        } else if (noOutgoing) {
            callback.onSessionPicked(SessionResolver.createTempSession(contact));
        } else if (revealedCount == 0) {
            if (hasLocal) {
                callback.onSessionPicked(SessionResolver.createTempSession(contact));
            } else {
                callback.onSessionPicked(sessions.get(0));
            }
        } else {
            Activity activity = callback.getActivity();
            // With no activity for a dialog, the unrevealed outgoing session is picked directly,
            // which is null when there is none.
            if (activity == null) {
                AppUtils.logError();
                callback.onSessionPicked(unrevealedOutgoing);
                return;
            }

            // The text depends on whether an unrevealed outgoing session exists; the positive
            // button opens it or a new temp session, and the negative one opens the newest
            // revealed session.
            boolean hasUnrevealed = unrevealedOutgoing != null;
            CreateSessionClickListener createListener = new CreateSessionClickListener(this, callback, unrevealedOutgoing, contact);
            UseSessionClickListener useListener = new UseSessionClickListener(this, callback, newestRevealed);
            DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(activity)
                    .setMessage(hasUnrevealed ? R.string.session_limit_existing_session_body : R.string.session_limit_existing_first_session_body)
                    .setPositiveButton(hasUnrevealed ? R.string.new_session : R.string.new_sent_session, createListener)
                    .setNegativeButton(hasUnrevealed ? R.string.message_self_destruct : R.string.message_continue, useListener).create());
        }
    }

    protected static Session createTempSession(Contact contact) {
        return Session.createTempSession(contact.phone, contact.name, contact.thumbnailPath, contact.email);
    }
}
