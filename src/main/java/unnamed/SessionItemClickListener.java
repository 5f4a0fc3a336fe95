/*
 * Item click listener for the inbox session list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.models.Session;

/** Opens the chat of the clicked session. */
public final class SessionItemClickListener implements AdapterView.OnItemClickListener
{
    final InboxActivity activity;

    public SessionItemClickListener(InboxActivity activityArg)
    {
        activity = activityArg;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Search mode is left only when it is on, the search field exists and AppUtils.isPresent
        // reports its text not present. A typed query keeps search mode.
        if ((activity.isSearchMode) && (InboxActivity.getSearchEditText(activity) != null) && (!AppUtils.isPresent(InboxActivity.getSearchEditText(activity).getText().toString())))
        {
            activity.exitSearchMode();
        }

        // The clicked position is looked up in the sessions adapter, not in the parent passed to
        // this callback.
        final Session session = (Session) InboxActivity.getSessionsAdapter(activity).getItem(position);

        // A null item does nothing; otherwise the session is marked read before its chat opens
        // with the final flag false.
        if (session != null)
        {
            InboxActivity.getChatHelper(activity).markSessionRead(session);

            ActivityNavigator.openChat(activity, session, null, false);
        }
    }
}
