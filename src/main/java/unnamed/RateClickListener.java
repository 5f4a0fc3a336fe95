/*
 * Click handler that passes each click to RateActivity.handleRatingSubmit for the stored activity,
 * ignoring the view.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.RateActivity;

public final class RateClickListener implements View.OnClickListener
{
    final RateActivity activity;

    public RateClickListener(RateActivity activityArg)
    {
        activity = activityArg;
    }

    public final void onClick(View view)
    {
        RateActivity.handleRatingSubmit(activity);
    }
}
