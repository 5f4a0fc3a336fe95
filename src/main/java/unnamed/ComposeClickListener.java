/*
 * Click handler for the inbox compose action. It closes search mode if it is on, opens the contact
 * screen with no message, then reports a new-thread analytics event.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.app.Activity;
import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.models.MessageObj;

/** Leaves search mode and opens the contact screen. */
public final class ComposeClickListener implements View.OnClickListener
{
    final InboxActivity activity;

    public ComposeClickListener(InboxActivity activityArg)
    {
        activity = activityArg;
    }

    @Override
    public final void onClick(View view)
    {
        // exitSearchMode is only called when the flag is set, so an inbox that is not in search
        // mode is left as it is.
        if (activity.isSearchMode)
        {
            activity.exitSearchMode();
        }

        ActivityNavigator.openContact((Activity) activity, (MessageObj) null);

        // The event is built against the application instance, not the activity, and is sent after
        // navigation has started.
        final AnalyticsEvent.Builder event = new AnalyticsEvent.Builder(EventCodes.NEW_THREAD_BUTTON,
            BSApplication.getInstance());

        AnalyticsLib.sendAnalyticsEvent(event.build());
    }
}
