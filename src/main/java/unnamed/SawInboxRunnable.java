/*
 * Runnable that stores SAW_INBOX as true in the shared preferences; apply() writes asynchronously,
 * so run does not block.
 */
package unnamed;

import com.solberen.blindspot.activities.InboxActivity;

public final class SawInboxRunnable implements Runnable
{
    final InboxActivity activity;

    public SawInboxRunnable(InboxActivity activityArg)
    {
        activity = activityArg;
    }

    public final void run()
    {
        PreferenceHelper.preferences.edit().putBoolean("SAW_INBOX", true).apply();
    }
}
