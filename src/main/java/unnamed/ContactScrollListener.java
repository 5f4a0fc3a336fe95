/*
 * Hides the soft keyboard of the contact search field when the user starts dragging the list;
 * scroll position updates are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactScrollListener implements AbsListView.OnScrollListener {
    final ContactActivity activity;

    public ContactScrollListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 1 is AbsListView's touch-scroll state, so flings and the idle state leave the keyboard
        // alone; a missing search field skips the call.
        if(ContactActivity.getSearchEditText(this.activity) != null && scrollState == 1) {
            AppUtils.hideKeyboard(this.activity, ContactActivity.getSearchEditText(this.activity));
        }

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
