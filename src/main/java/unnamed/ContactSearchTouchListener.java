/*
 * Shows the contact overlay when the search field is touched while it is empty. It returns false,
 * so the field's own touch handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactSearchTouchListener implements View.OnTouchListener {
    final ContactActivity activity;

    public ContactSearchTouchListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // No trim is applied here, so a field that holds only spaces does not show the overlay.
        if(ContactActivity.getSearchEditText(this.activity).getText() != null && ContactActivity.getSearchEditText(this.activity).getText().toString().length() == 0) {
            ContactActivity.showOverlay(this.activity, true);
        }

        return false;
    }
}
