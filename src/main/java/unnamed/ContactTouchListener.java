/*
 * On any touch of the sticky contact list, it hides the keyboard and consumes the event. After 150
 * ms, ContactTouchResetTask hides the overlay and removes this listener.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactTouchListener implements View.OnTouchListener {
    final ContactActivity activity;

    public ContactTouchListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ViewUtils.hideKeyboard(this.activity, ContactActivity.getSearchEditText(this.activity));
        ContactActivity.getStickyListView(this.activity).postDelayed(new ContactTouchResetTask(this), 150L);
        // Consuming the touch keeps the list from scrolling or clicking while this listener is
        // attached.
        return true;
    }
}
