/*
 * Receives the session the store resolves for a tapped contact and opens the chat with it. Both
 * callbacks first release the keep-scroll lock set by ContactItemClickListener. A session marked
 * deleted has its status updated to 0 and committed before its chat opens.
 */
package unnamed;

import com.solberen.blindspot.R;
import com.solberen.blindspot.managers.SessionSynchronizer;

import android.app.Activity;

import com.solberen.blindspot.activities.ContactActivity;
import com.solberen.blindspot.models.Session;

final class ContactSessionCallback implements SessionPickerCallback {
    final ContactItemClickListener parent;

    ContactSessionCallback(ContactItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSessionPicked(Session session) {
        ContactActivity.setKeepScroll(this.parent.activity, false);
        if(session.isSessionDeleted()) {
            (new SessionSynchronizer(this.parent.activity, session)).updateSessionStatus(0).commit();
        }
        // Any pending message held by the activity is passed along, so it goes into the existing
        // chat.
        ContactActivity.openChat(this.parent.activity, session, ContactActivity.getMessage(parent.activity));
    }

    @Override
    public final void onSessionCreated(Session session) {
        ContactActivity.setKeepScroll(this.parent.activity, false);
        // If a message is pending, a new session opens no chat and gets no status reset; only a
        // dialog with a got-it button is shown.
        if(ContactActivity.getMessage(parent.activity) != null) {
            DialogUtils fragmentHelper = this.parent.activity.fragmentHelper;
            DialogFactory factory = this.parent.activity.dialogFactory;
            DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(this.parent.activity).setMessage(R.string.forward_to_new_chat_message).setPositiveButton(R.string.got_it, new FactoryDismissListener(factory)).create());
        } else {
            if(session.isSessionDeleted()) {
                (new SessionSynchronizer(this.parent.activity, session)).updateSessionStatus(0).commit();
            }

            ContactActivity.openChat(this.parent.activity, session, null);
        }

    }

    @Override
    public final Activity getActivity() {
        // Exposes the host activity through the SessionPickerCallback interface.
        return this.parent.activity;
    }
}
