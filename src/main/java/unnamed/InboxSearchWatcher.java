/*
 * Drives inbox search as the text changes. Before each edit, it passes the current session count
 * to setListTopOffset. After it, it stores the query, runs InboxSearchUpdateTask, filters the
 * sessions adapter and hides the loading view when the query is empty.
 */
package unnamed;

import android.view.View;
import android.text.Editable;

import com.solberen.blindspot.activities.InboxActivity;

public final class InboxSearchWatcher extends TextWatcherAdapter {
    final InboxActivity activity;

    public InboxSearchWatcher(InboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        super.beforeTextChanged(sequence, start, count, after);
        InboxActivity.setListTopOffset(this.activity, InboxActivity.getSessions(this.activity).size());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        InboxActivity.getListView(this.activity).setOnTouchListener(null);
        InboxActivity.setSearchQuery(this.activity, editable.toString());
        // runOnUiThread runs the task at once when already on the UI thread, so the icons follow
        // the query stored just above.
        this.activity.runOnUiThread(new InboxSearchUpdateTask(this));
        InboxActivity.getSessionsAdapter(this.activity).getFilter().filter(editable);
        if(InboxActivity.getSearchQuery(this.activity).length() <= 0) {
            InboxActivity.getLoadingView(this.activity).setVisibility(View.INVISIBLE);
        }

    }
}
