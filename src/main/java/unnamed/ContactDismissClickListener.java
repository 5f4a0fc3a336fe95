package unnamed;

import com.solberen.blindspot.R;
import android.view.View;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactDismissClickListener implements View.OnClickListener {
    final ContactActivity activity;

    public ContactDismissClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Acts only when the action bar exists, has a custom view and contains the hint view; otherwise the
        // click does nothing.
        if(this.activity.getSupportActionBar() != null) {
            View contentView = this.activity.getSupportActionBar().getCustomView();
            if(contentView != null) {
                View hintView = contentView.findViewById(R.id.popup_hint_text);
                if(hintView != null) {
                    // 8 is GONE, so the hint stops taking layout space before search mode starts.
                    hintView.setVisibility(View.GONE);
                    ContactActivity.getNoResultsView(this.activity).clearFocus();
                    this.activity.enterSearchMode();
                }
            }
        }

    }
}
