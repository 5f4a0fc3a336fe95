/*
 * Scroll listener for the inbox list that hides the search field's soft keyboard when the scroll
 * state changes to 1; per-frame scroll callbacks do nothing.
 */
package unnamed;

import android.widget.AbsListView;

import com.solberen.blindspot.activities.InboxActivity;

public final class InboxScrollListener implements AbsListView.OnScrollListener
{
    final InboxActivity activity;

    public InboxScrollListener(InboxActivity activityArg)
    {
        activity = activityArg;
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState)
    {
        // The null check skips hiding when the search field does not exist.
        if ((scrollState == 1) && (InboxActivity.getSearchEditText(activity) != null))
        {
            AppUtils.hideKeyboard(activity, InboxActivity.getSearchEditText(activity));
        }
    }

    @Override
    public final void onScroll(AbsListView mListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }
}
