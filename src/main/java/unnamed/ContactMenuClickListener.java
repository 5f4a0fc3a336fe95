/*
 * Opens the contact screen's popup menu. Each click builds a new ResultAdapter from the given
 * image view, stores it on the activity, inflates menu_contact, attaches
 * ContactNewMenuItemListener and shows the menu.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.view.View;
import android.widget.ImageView;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactMenuClickListener implements View.OnClickListener {
    final ContactActivity activity;
    final ImageView view;

    public ContactMenuClickListener(ContactActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        // Every click replaces any earlier adapter, so the getter calls below all act on the one
        // just created.
        ContactActivity.setResultAdapter(this.activity, new ResultAdapter(this.activity, this.view));
        ContactActivity.getResultAdapter(this.activity).inflate(R.menu.menu_contact);
        ContactActivity.getResultAdapter(this.activity).setOnMenuItemClickListener(new ContactNewMenuItemListener(this));
        ContactActivity.getResultAdapter(this.activity).show();
    }
}
