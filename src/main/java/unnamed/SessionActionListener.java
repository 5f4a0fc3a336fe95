/*
 * Session picker callback for the inbox. Picked and created sessions go through the same steps,
 * and the status update uses the application context, not the activity.
 */
package unnamed;

import android.app.Activity;

import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.Session;

/** Opens the chat of a picked or created session, restoring it first if it was deleted. */
public final class SessionActionListener implements SessionPickerCallback
{
    final InboxActivity activity;

    public SessionActionListener(InboxActivity activityArg)
    {
        activity = activityArg;
    }

    @Override
    public final void onSessionPicked(Session selectedSession)
    {
        // Only a deleted session gets status 0 committed; the chat then opens with the final
        // argument true, whichever branch ran.
        if (selectedSession.isSessionDeleted())
        {
            new SessionSynchronizer(activity
                .getApplicationContext(), selectedSession).updateSessionStatus(0).commit();
        }

        ActivityNavigator.openChat(activity, selectedSession, null, true);
    }

    @Override
    public final void onSessionCreated(Session createdSession)
    {
        // The same restore step as for a picked session, applied to a newly created one as well.
        if (createdSession.isSessionDeleted())
        {
            new SessionSynchronizer(activity
                .getApplicationContext(), createdSession).updateSessionStatus(0).commit();
        }

        ActivityNavigator.openChat(activity, createdSession, null, true);
    }

    @Override
    public final Activity getActivity()
    {
        return activity;
    }
}
