/*
 * Click handler for the reveal screen that reports a PROFILE_GALLERY analytics event and then
 * calls RevealActivity.submitReveal. The event is sent before the submit runs.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.RevealActivity;

public final class RevealClickListener2 implements View.OnClickListener
{
    final RevealActivity activity;

    public RevealClickListener2(RevealActivity activityArg)
    {
        activity = activityArg;
    }

    @Override
    public final void onClick(View view)
    {
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.PROFILE_GALLERY, BSApplication.getInstance()).build());

        RevealActivity.submitReveal(activity);
    }
}
