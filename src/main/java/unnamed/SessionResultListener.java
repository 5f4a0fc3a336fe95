/*
 * Callback given to SessionRepository by resolveSession: when the contact's sessions arrive, it
 * forwards them with the stored picker callback and contact to SessionResolver.pickSession.
 */
package unnamed;

import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

final class SessionResultListener implements SessionsCallback {

    final SessionResolver resolver;
    final SessionPickerCallback callback;
    final Contact contact;

    SessionResultListener(SessionResolver resolver, SessionPickerCallback callback, Contact contact) {
        this.resolver = resolver;
        this.callback = callback;
        this.contact = contact;
    }

    @Override
    public final void onSessionsLoaded(ArrayList<Session> sessions) {
        this.resolver.pickSession(sessions, this.callback, this.contact);
    }
}
