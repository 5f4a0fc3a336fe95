/*
 * Runs 150 ms after a touch on the sticky list. It hides the overlay, then detaches the touch
 * listener so later touches reach the list normally.
 */
package unnamed;

import com.solberen.blindspot.activities.ContactActivity;

final class ContactTouchResetTask implements Runnable {
    final ContactTouchListener parent;

    ContactTouchResetTask(ContactTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ContactActivity.showOverlay(this.parent.activity, false);
        ContactActivity.getStickyListView(this.parent.activity).setOnTouchListener(null);
    }
}
