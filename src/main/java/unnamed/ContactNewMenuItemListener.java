/*
 * Reacts to any item of the contact popup menu, since the item is never checked. It starts
 * NewContactActivity for a result with request code 1 and applies the forward transition.
 */
package unnamed;

import android.support.v7.widget.PopupMenu;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.solberen.blindspot.activities.NewContactActivity;

final class ContactNewMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ContactMenuClickListener parent;

    ContactNewMenuItemListener(ContactMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Activity activity = this.parent.activity;
        activity.startActivityForResult(new Intent(activity, NewContactActivity.class), 1);
        ActivityNavigator.applyForwardTransition(activity, true);
        // Returning false leaves the click unconsumed as far as PopupMenu is concerned.
        return false;
    }
}
