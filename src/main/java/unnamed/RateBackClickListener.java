/*
 * Click handler that sends the on-screen back control to the rating activity's onBackPressed, so
 * both share one path.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.RateActivity;

public final class RateBackClickListener implements View.OnClickListener
{
    final RateActivity activity;

    public RateBackClickListener(RateActivity activityArg)
    {
        activity = activityArg;
    }

    public final void onClick(View view)
    {
        activity.onBackPressed();
    }
}
