/*
 * Runnable that finishes the rating activity with RESULT_OK and the intent it was started with.
 * setResult comes before finish so the result is delivered.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.solberen.blindspot.activities.RateActivity;

public final class RateResultRunnable implements Runnable
{
    final RateActivity activity;

    public RateResultRunnable(RateActivity activityArg)
    {
        activity = activityArg;
    }

    public final void run()
    {
        final Intent intent = activity.getIntent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
