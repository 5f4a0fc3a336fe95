package unnamed;

import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.RevealActivity;

/**
 * Logs the gallery event first, then submits the reveal.
 */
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
        Analytics.track(new AnalyticsEvent2(EventCodes.PROFILE_GALLERY, BSApplication.getInstance()).build());

        RevealActivity.submitReveal(activity);
    }
}
