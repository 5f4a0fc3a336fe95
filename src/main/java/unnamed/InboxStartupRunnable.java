/*
 * Runnable that asks AppUtils.isUpdateRequired about the inbox. Only when that is true does it
 * show the DialogFactory version dialog through DialogUtils.showDialogSafely.
 */
package unnamed;

import com.solberen.blindspot.activities.InboxActivity;

public final class InboxStartupRunnable implements Runnable
{
    final InboxActivity activity;

    public InboxStartupRunnable(InboxActivity activityArg)
    {
        activity = activityArg;
    }

    public final void run()
    {
        if (AppUtils.isUpdateRequired(activity))
        {
            InboxActivity.getDialogHelper(activity);
            DialogUtils.showDialogSafely(DialogFactory.createVersionDialog(activity));
        }
    }
}
