/*
 * Posted 100 ms after a contact tap by ContactItemClickListener, it clears the activity's
 * keep-scroll flag so the next tap is accepted.
 */
package unnamed;

import com.solberen.blindspot.activities.ContactActivity;

final class ContactLoadingResetTask implements Runnable {
    final ContactItemClickListener parent;

    ContactLoadingResetTask(ContactItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ContactActivity.setKeepScroll(this.parent.activity, false);
    }
}
