/*
 * On any successful feedback response, whatever its body, the activity saves the rating and
 * finishes; FeedbackErrorListener does the same on failure.
 */
package unnamed;

import com.android.volley.Response;
import com.solberen.blindspot.activities.FeedbackActivity;

public final class FeedbackResponseListener implements Response.Listener {
    final FeedbackActivity activity;

    public FeedbackResponseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        FeedbackActivity.saveRatingAndFinish(this.activity);
    }
}
