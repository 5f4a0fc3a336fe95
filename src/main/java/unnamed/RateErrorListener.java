/*
 * Volley error callback with an empty body, so a failed request causes no change in the rating
 * activity.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberen.blindspot.activities.RateActivity;

public final class RateErrorListener implements Response.ErrorListener
{
    final RateActivity activity;

    public RateErrorListener(RateActivity activityArg)
    {
        activity = activityArg;
    }

    public final void onErrorResponse(VolleyError error)
    {
    }
}
