/*
 * Flips the contact adapter's showBlindspotLabel flag and restarts loader 0, with the activity as
 * its callbacks, so the contact list reloads with the new setting.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.ContactActivity;

public final class ContactSortClickListener implements View.OnClickListener {
    final ContactActivity activity;

    public ContactSortClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The event is tracked even when the click is then ignored because isJustExitedSearch is true.
        AnalyticsLib.sendAnalyticsEvent((new AnalyticsEvent.Builder(EventCodes.CONTACT_SORT, BSApplication.getInstance())).build());
        // While isJustExitedSearch is true, the flag and the loader both stay as they were.
        if(!ContactActivity.isJustExitedSearch(this.activity)) {
            AlphabetCursorAdapter adapter = ContactActivity.getContactAdapter(this.activity);
            adapter.showBlindspotLabel = !adapter.showBlindspotLabel;
            // restartLoader drops any existing loader 0 and runs a new query, so the flipped flag
            // takes effect; no argument bundle is passed.
            this.activity.getSupportLoaderManager().restartLoader(0, null, this.activity);
        }

    }
}
