/*
 * Pre-draw hook that fades the contact list in once the adapter's first header is in the expected
 * state. With animateIn true it waits until header id 0 equals 32; otherwise it waits until the id
 * is anything else. Until then it returns false, which cancels that frame. It unregisters itself
 * once the fade starts or once the adapter's cursor is closed.
 */
package unnamed;

import android.support.v4.view.ViewCompat;

import android.view.ViewTreeObserver;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactFadePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ContactActivity activity;
    final boolean animateIn;

    public ContactFadePreDrawListener(ContactActivity activity, boolean animateIn) {
        this.activity = activity;
        this.animateIn = animateIn;
    }

    @Override
    public final boolean onPreDraw() {
        // A closed cursor ends the wait: the listener removes itself and lets the frame draw, so
        // drawing is not held back indefinitely.
        if (ContactActivity.getContactAdapter(activity).getCursor() != null && ContactActivity.getContactAdapter(activity).getCursor().isClosed()) {
            ContactActivity.getStickyListView(activity).getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        if (this.animateIn) {
            if (ContactActivity.getContactAdapter(activity).getHeaderId(0) == 32L) {
                ViewCompat.animate(ContactActivity.getStickyListView(activity)).cancel();
                // The fade-in starts from alpha 0.3 and runs for 500 ms.
                ContactActivity.getStickyListView(activity).setAlpha(0.3F);
                ViewCompat.animate(ContactActivity.getStickyListView(activity)).alpha(1.0F).setDuration(500L);
                ContactActivity.getStickyListView(activity).getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }

            // Returning false skips this frame; the listener stays registered and is checked again
            // on the next pass.
            return false;
        } else if (ContactActivity.getContactAdapter(activity).getHeaderId(0) != 32L) {
            ViewCompat.animate(ContactActivity.getStickyListView(activity)).cancel();
            // This branch starts from alpha 0.5 and runs for 250 ms.
            ContactActivity.getStickyListView(activity).setAlpha(0.5F);
            ViewCompat.animate(ContactActivity.getStickyListView(activity)).alpha(1.0F).setDuration(250L);
            ContactActivity.getStickyListView(activity).getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        } else {
            return false;
        }
    }
}
