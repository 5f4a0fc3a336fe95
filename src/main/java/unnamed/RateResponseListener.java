/*
 * Volley success callback with an empty body; a response triggers no action here.
 */
package unnamed;

import com.android.volley.Response;
import com.solberen.blindspot.activities.RateActivity;

public final class RateResponseListener implements Response.Listener
{
    final RateActivity activity;

    public RateResponseListener(RateActivity activityArg)
    {
        activity = activityArg;
    }

    public final void onResponse(Object response)
    {
    }
}
