/*
 * Positive button of the session-limit dialog. It hands the picker callback the unrevealed
 * outgoing session from SessionResolver when there is one, and otherwise a new temporary session
 * built from the contact.
 */
package unnamed;

import android.content.DialogInterface;

import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.models.Session;

final class CreateSessionClickListener implements DialogInterface.OnClickListener {

    final SessionResolver resolver;
    final SessionPickerCallback callback;
    final Session session;
    final Contact contact;

    CreateSessionClickListener(SessionResolver resolver, SessionPickerCallback callback, Session session, Contact contact) {
        this.resolver = resolver;
        this.callback = callback;
        this.session = session;
        this.contact = contact;
    }

    public final void onClick(DialogInterface dialogInterface, int dialogId) {
        SessionPickerCallback callback = this.callback;
        Session tempSession = session;
        // A null session, as when no unrevealed outgoing session was found, leads to a fresh temp
        // session.
        if (tempSession == null) {
            tempSession = SessionResolver.createTempSession(this.contact);
        }
        callback.onSessionPicked(tempSession);
    }
}
