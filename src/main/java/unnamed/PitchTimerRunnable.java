/*
 * Tick for the pitch playback timer. While playing and the time text exists, it advances the pitch
 * index by one, calls refreshTimerFor and shows the index as elapsed seconds.
 */
package unnamed;

import android.text.format.DateUtils;

import com.solberen.blindspot.activities.PitchActivity;

public final class PitchTimerRunnable implements Runnable
{
    final PitchActivity activity;

    public PitchTimerRunnable(PitchActivity activityArg)
    {
        activity = activityArg;
    }

    public final void run()
    {
        if ((activity.playing) && (PitchActivity.getTimeText(activity) != null))
        {
            PitchActivity.setPitchIndex(activity, PitchActivity.getPitchIndex(activity) + 1);

            PitchActivity.refreshTimerFor(activity);
            PitchActivity.getTimeText(activity).setText(DateUtils.formatElapsedTime(PitchActivity.getPitchIndex(activity)));

            // The index wraps to 0 after display once it reaches the duration: with duration 5, a
            // tick from 4 shows five seconds and then resets to 0.
            if (PitchActivity.getPitchIndex(activity) >= PitchActivity.getDuration(activity))
            {
                PitchActivity.setPitchIndex(activity, 0);
            }
        }
    }
}
