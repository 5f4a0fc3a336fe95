/*
 * Receives the sessions loaded for an error reply with code 12 or 14, and commits blocked value 2
 * for each one whose blockStatus is 0.
 */
package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

final class SessionListCallback implements ResultCallback {
    final SessionManager manager;

    SessionListCallback(SessionManager manager_) {
        this.manager = manager_;
    }

    @Override
    public final void onResult(Object o) {
        // The result must be an ArrayList of Session, or the cast throws.
        for (Session session : (ArrayList<Session>) o) {
            if (session.blockStatus == 0) {
                (new SessionSynchronizer(this.manager.appContext, session))
                        .updateSessionBlockedValue(2)
                        .commit();
            }
        }
    }
}
