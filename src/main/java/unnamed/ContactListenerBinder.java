/*
 * Runnable that installs one item-click listener on both the search list and the sticky contact
 * list, so taps in either list run the same handler. It can be posted to run later.
 */
package unnamed;

import android.widget.AdapterView;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactListenerBinder implements Runnable {
    final ContactActivity activity;
    final AdapterView.OnItemClickListener listener;

    public ContactListenerBinder(ContactActivity activity, AdapterView.OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ContactActivity.getSearchListView(this.activity).setOnItemClickListener(this.listener);
        ContactActivity.getStickyListView(this.activity).setOnItemClickListener(this.listener);
    }
}
