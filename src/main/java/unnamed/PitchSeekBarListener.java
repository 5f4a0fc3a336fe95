/*
 * Seek bar listener that, on every progress change, sets the pitch from the progress and recolours
 * the thumb. fromUser is not checked, so programmatic changes do the same; touch tracking
 * callbacks are empty.
 */
package unnamed;

import android.widget.SeekBar;

import com.solberen.blindspot.activities.PitchActivity;

public final class PitchSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final PitchActivity activity;

    public PitchSeekBarListener(PitchActivity activityArg)
    {
        activity = activityArg;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        PitchActivity.setPitchFromProgress(activity, progress);
        PitchActivity.updateThumbColor(activity, progress);
    }

    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
