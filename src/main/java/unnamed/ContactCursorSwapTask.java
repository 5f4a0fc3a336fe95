/*
 * Runnable that hands a given cursor to the contact list adapter through swapCursor, so the swap
 * can be posted and run later rather than done inline.
 */
package unnamed;

import android.database.Cursor;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactCursorSwapTask implements Runnable {
    final ContactActivity activity;
    final Cursor cursor;

    public ContactCursorSwapTask(ContactActivity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public final void run() {
        ContactActivity.getContactAdapter(this.activity).swapCursor(this.cursor);
    }
}
