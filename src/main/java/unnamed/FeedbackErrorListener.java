/*
 * Handles a failed feedback request just like a successful one. The error, status code, message
 * and handled flag are ignored, and the activity saves the rating and finishes.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.solberen.blindspot.activities.FeedbackActivity;
import com.solberen.blindspot.api.base.ARBase;

public final class FeedbackErrorListener extends ARBase.BSVolleyError {
    final FeedbackActivity activity;

    public FeedbackErrorListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error, int statusCode, String message, boolean handled) {
        FeedbackActivity.saveRatingAndFinish(this.activity);
    }
}
