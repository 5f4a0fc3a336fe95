/*
 * Updates the inbox search UI from the query stored on the activity. A non-empty query passes 4 to
 * the field's icon, shows the search icon and undims the list, and an empty query does the
 * reverse.
 */
package unnamed;

import android.view.View;
import com.solberen.blindspot.activities.InboxActivity;

final class InboxSearchUpdateTask implements Runnable {
    final InboxSearchWatcher parent;

    InboxSearchUpdateTask(InboxSearchWatcher parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Reads the stored query, not the field, so setSearchQuery must run before this task does.
        if(InboxActivity.getSearchQuery(this.parent.activity).length() > 0) {
            InboxActivity.getSearchEditText(this.parent.activity).setIconVisibility(4);
            InboxActivity.getSearchIcon(this.parent.activity).setVisibility(View.VISIBLE);
            InboxActivity.dimList(this.parent.activity, false);
        } else {
            InboxActivity.getSearchEditText(this.parent.activity).setIconVisibility(0);
            InboxActivity.getSearchIcon(this.parent.activity).setVisibility(View.INVISIBLE);
            InboxActivity.dimList(this.parent.activity, true);
        }

    }
}
