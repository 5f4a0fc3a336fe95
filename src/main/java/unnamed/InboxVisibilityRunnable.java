/*
 * Runnable that sets the inbox loading view from the session count and a state captured at
 * construction.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.InboxActivity;

public final class InboxVisibilityRunnable implements Runnable
{
    final InboxActivity activity;
    final int state;

    public InboxVisibilityRunnable(InboxActivity activityArg, int stateArg)
    {
        activity = activityArg;
        state = stateArg;
    }

    public final void run()
    {
        // With no loading view, nothing happens.
        if (InboxActivity.getLoadingView(activity) != null)
        {
            // Visible only when at least one session exists and state is 0. For example, state 1,
            // or an empty list with state 0, makes it INVISIBLE, which keeps its layout space.
            if ((InboxActivity.getSessions(activity).size() > 0) && (state == 0))
            {
                InboxActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
            }
            else
            {
                InboxActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
            }
        }
    }
}
