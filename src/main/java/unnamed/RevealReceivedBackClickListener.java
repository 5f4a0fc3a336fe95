/*
 * Click handler for the received-reveal screen's back control, sending each click to onBackPressed
 * like the system back key.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.RevealReceivedActivity;

public final class RevealReceivedBackClickListener implements View.OnClickListener
{
    final RevealReceivedActivity activity;

    public RevealReceivedBackClickListener(RevealReceivedActivity activityArg)
    {
        activity = activityArg;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onBackPressed();
    }
}
