/*
 * Click handler that calls PitchActivity.startProcessing for its activity on every click, without
 * looking at the view.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.PitchActivity;

public final class PitchToggleClickListener implements View.OnClickListener
{
    final PitchActivity activity;

    public PitchToggleClickListener(PitchActivity activityArg)
    {
        activity = activityArg;
    }

    public final void onClick(View view)
    {
        PitchActivity.startProcessing(activity);
    }
}
