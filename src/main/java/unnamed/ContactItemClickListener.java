/*
 * Opens a chat for a tapped contact row. It sends an analytics event, maps the list position onto
 * the adapter's cursor, reads the contact's fields and asks the store to resolve a session, whose
 * result ContactSessionCallback handles. The activity's keep-scroll flag works as a short lock
 * against repeated taps. It is set here and cleared after 100 ms by ContactLoadingResetTask, at
 * once when the name is empty, or by the session callback.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.ContactActivity;
import com.solberen.blindspot.models.Contact;

public final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactActivity activity;

    public ContactItemClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsLib.sendAnalyticsEvent((new AnalyticsEvent.Builder(EventCodes.CONTACT_CHOOSE, BSApplication.getInstance())).build());
        // Outside search mode the list has header rows before the cursor rows
        if(!ContactActivity.isSearchMode(this.activity)) {
            // Example: with one header view, a tap on list position 3 reads cursor row 2.
            position -= ContactActivity.getStickyListView(this.activity).getHeaderViewsCount();
        }

        // A tap while the flag is set is dropped, though the analytics event above was still sent.
        if(!ContactActivity.isKeepScroll(this.activity)) {
            ContactActivity.setKeepScroll(this.activity, true);
            ContactActivity.getSearchListView(this.activity).postDelayed(new ContactLoadingResetTask(this), 100L);
            Cursor cursor = ContactActivity.getContactAdapter(this.activity).getCursor();
            cursor.moveToPosition(position);
            String col1 = cursor.getString(1);
            String col2 = cursor.getString(2);
            String col5 = cursor.getString(5);
            String col4 = cursor.getString(4);
            // Contact takes number, name, image path (column 5) and email (column 4).
            Contact contact = new Contact(col1, col2, col5, col4);
            // A row with no name in column 2 resolves no session, and the lock is released at
            // once.
            if(TextUtils.isEmpty(col2)) {
                ContactActivity.setKeepScroll(this.activity, false);
            } else {
                ContactActivity.getStore(this.activity).resolveSession(contact, new ContactSessionCallback(this));
            }
        }

    }
}
