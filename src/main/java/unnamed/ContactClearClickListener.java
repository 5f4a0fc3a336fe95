/*
 * Handles a tap on the contact search's clear control: text with non-space characters is erased,
 * while empty or blank text makes the activity navigate back.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactClearClickListener implements View.OnClickListener {
    final ContactActivity activity;

    public ContactClearClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Because of trim, a query of three spaces counts as empty and navigates back instead of
        // being cleared.
        if(ContactActivity.getSearchEditText(this.activity) != null && ContactActivity.getSearchEditText(this.activity).getText() != null && ContactActivity.getSearchEditText(this.activity).getText().toString().trim().length() > 0) {
            ContactActivity.getSearchEditText(this.activity).setText("");
        } else {
            this.activity.navigateBack();
        }

    }
}
