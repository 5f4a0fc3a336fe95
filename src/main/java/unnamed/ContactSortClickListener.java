package unnamed;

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
        // The event is tracked even when the click is then ignored because isJustExited is true.
        Analytics.track((new AnalyticsEvent2(EventCodes.CONTACT_SORT, BSApplication.getInstance())).build());
        if(!ContactActivity.isJustExited(this.activity)) {
            AlphabetCursorAdapter adapter = ContactActivity.getContactAdapter(this.activity);
            // This toggles the flag, so two clicks restore the original labelling.
            adapter.showBlindspotLabel = !adapter.showBlindspotLabel;
            this.activity.getSupportLoaderManager().b(0, null, this.activity);
        }

    }
}
