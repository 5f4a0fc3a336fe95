/*
 * Runnable that undims the inbox list and detaches its touch listener, reaching the inbox through
 * the InboxTouchListener it was built from.
 */
package unnamed;

import com.solberen.blindspot.activities.InboxActivity;

final class InboxResetRunnable implements Runnable
{
    final InboxTouchListener outer;

    InboxResetRunnable(InboxTouchListener inboxTouchListener)
    {
        outer = inboxTouchListener;
    }

    public final void run()
    {
        InboxActivity.dimList(outer.activity, false);
        InboxActivity.getListView(outer.activity).setOnTouchListener(null);
    }
}
