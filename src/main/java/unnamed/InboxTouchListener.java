/*
 * Consumes any touch on the inbox list, hiding the keyboard when the search field exists, and
 * posts InboxResetRunnable to run 150 ms later.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solberen.blindspot.activities.InboxActivity;

public final class InboxTouchListener implements View.OnTouchListener {
    final InboxActivity activity;

    public InboxTouchListener(InboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(InboxActivity.getSearchEditText(this.activity) != null) {
            ViewUtils.hideKeyboard(this.activity, InboxActivity.getSearchEditText(this.activity));
        }

        InboxActivity.getListView(this.activity).postDelayed(new InboxResetRunnable(this), 150L);
        // Returning true stops the list from scrolling or clicking on this touch.
        return true;
    }
}
