/*
 * Handles the inbox search's clear control. Text with non-space characters is erased and the
 * loading view hidden, while empty or whitespace-only text navigates back instead.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.InboxActivity;

public final class InboxClearClickListener implements View.OnClickListener {
    final InboxActivity activity;

    public InboxClearClickListener(InboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(InboxActivity.getSearchEditText(this.activity) != null && InboxActivity.getSearchEditText(this.activity).getText() != null && InboxActivity.getSearchEditText(this.activity).getText().toString().trim().length() > 0) {
            InboxActivity.getSearchEditText(this.activity).setText("");
            // INVISIBLE rather than GONE keeps the loading view's space in the layout.
            InboxActivity.getLoadingView(this.activity).setVisibility(View.INVISIBLE);
        } else {
            this.activity.navigateBack();
        }

    }
}
