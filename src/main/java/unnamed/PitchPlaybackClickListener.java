/*
 * Click handler that forwards every click to PitchActivity.triggerPlayback for its activity,
 * ignoring the clicked view.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.PitchActivity;

public final class PitchPlaybackClickListener implements View.OnClickListener
{
    final PitchActivity activity;

    public PitchPlaybackClickListener(PitchActivity activityArg)
    {
        activity = activityArg;
    }

    public final void onClick(View view)
    {
        PitchActivity.triggerPlayback(activity);
    }
}
