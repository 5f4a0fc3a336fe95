/*
 * Carries the notifier, message and listener across the asynchronous server session lookup started
 * by MessageNotifier.display. It then resumes in postNotification with the fetched session, where
 * a null session is created locally for chat codes.
 */
package unnamed;

import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;

final class SessionLookupCallback implements SessionCallback {
    final MessageNotifier owner;
    final ServerMessage message;
    final ResultListener2 listener;

    SessionLookupCallback(MessageNotifier owner, ServerMessage message, ResultListener2 listener) {
        this.owner = owner;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public final void onSessionReady(Session sessionObj) {
        owner.postNotification(sessionObj, message, listener);
    }
}
