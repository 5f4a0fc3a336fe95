/*
 * Session picker callback for the new contact screen. A picked session marked deleted is first
 * given status 0 through SessionSynchronizer. Both picking and creating then set a cancelled
 * result and go to the inbox.
 */
package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;

import android.app.Activity;

import com.solberen.blindspot.activities.NewContactActivity;
import com.solberen.blindspot.models.Session;

public final class ContactSessionListener implements SessionPickerCallback
{
    final NewContactActivity contactActivity;
    final Activity activity;

    public ContactSessionListener(NewContactActivity contactActivityArg, Activity activityArg)
    {
        contactActivity = contactActivityArg;
        activity = activityArg;
    }

    public final void onSessionPicked(Session selectedSession)
    {
        // Only deleted sessions are rewritten, and the update is committed before navigation
        // starts.
        if (selectedSession.isSessionDeleted())
        {
            new SessionSynchronizer(activity, selectedSession)
                .updateSessionStatus(0)
                .commit();
        }

        contactActivity.setResult(Activity.RESULT_CANCELED);

        ActivityNavigator.openInboxNewContact(contactActivity);
    }

    public final void onSessionCreated(Session createdSession)
    {
        contactActivity.setResult(Activity.RESULT_CANCELED);

        ActivityNavigator.openInboxNewContact(contactActivity);
    }

    /**
     * Returns the contact activity, not the separately passed activity field.
     */
    public final Activity getActivity()
    {
        return contactActivity;
    }
}
