/*
 * Loaded-sessions callback that passes the result, with the picker callback and contact it was
 * built with, to SessionResolver.pickSession, where an empty or null list yields a temporary
 * session.
 */
package unnamed;

import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

public final class SessionResultHandler implements SessionsCallback {

    final SessionResolver resolver;
    final SessionPickerCallback callback;
    final Contact contact;

    public SessionResultHandler(SessionResolver resolver, SessionPickerCallback callback, Contact contact) {
        this.resolver = resolver;
        this.callback = callback;
        this.contact = contact;
    }

    @Override
    public final void onSessionsLoaded(ArrayList<Session> sessions) {
        this.resolver.pickSession(sessions, this.callback, this.contact);
    }
}
