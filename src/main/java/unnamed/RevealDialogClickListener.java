/*
 * Click handler that logs a PROFILE_PICTURE analytics event and then opens the media chooser for
 * the reveal screen.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.RevealActivity;

/** Shows the dialog for choosing media. */
public final class RevealDialogClickListener implements View.OnClickListener
{
    final RevealActivity activity;

    public RevealDialogClickListener(RevealActivity activityArg)
    {
        activity = activityArg;
    }

    @Override
    public final void onClick(View view)
    {
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.PROFILE_PICTURE, BSApplication.getInstance()).build());

        RevealActivity.getDialogManager(activity);

        // A ChooseMediaDialog built for this activity is added through its support fragment
        // manager via DialogUtils.showFragment.
        DialogUtils.showFragment(activity.getSupportFragmentManager(), ChooseMediaDialog.newInstance(activity));
    }
}
