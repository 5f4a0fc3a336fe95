/*
 * Click handler for the reveal screen's own back control, sending it to onBackPressed so it
 * behaves like the system back key.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.RevealActivity;

/** Goes back when clicked. */
public final class RevealBackClickListener implements View.OnClickListener
{
    final RevealActivity activity;

    public RevealBackClickListener(RevealActivity activityArg)
    {
        activity = activityArg;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onBackPressed();
    }
}
