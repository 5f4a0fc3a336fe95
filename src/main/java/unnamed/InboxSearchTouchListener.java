/*
 * Dims the inbox list when the search field is touched while empty. It returns false, so the field
 * still handles the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solberen.blindspot.activities.InboxActivity;

public final class InboxSearchTouchListener implements View.OnTouchListener {
    final InboxActivity activity;

    public InboxSearchTouchListener(InboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // There is no trim, so a field holding only spaces leaves the list undimmed; a null field
        // or null text skips dimming.
        if(InboxActivity.getSearchEditText(this.activity) != null && InboxActivity.getSearchEditText(this.activity).getText() != null && InboxActivity.getSearchEditText(this.activity).getText().toString().length() == 0) {
            InboxActivity.dimList(this.activity, true);
        }

        return false;
    }
}
