/*
 * Negative button of the dialog in SessionResolver.pickSession: a click hands the stored session,
 * the newest revealed outgoing one, to the picker callback's onSessionPicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.solberen.blindspot.models.Session;

final class UseSessionClickListener implements DialogInterface.OnClickListener {
    final SessionResolver resolver;
    final SessionPickerCallback callback;
    final Session session;

    UseSessionClickListener(SessionResolver resolver, SessionPickerCallback callback, Session session) {
        this.resolver = resolver;
        this.callback = callback;
        this.session = session;
    }

    public final void onClick(DialogInterface dialogInterface, int dialogId) {
        this.callback.onSessionPicked(this.session);
    }
}
