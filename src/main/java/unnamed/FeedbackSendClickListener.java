package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.FeedbackActivity;

public final class FeedbackSendClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public FeedbackSendClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * The send button and the keyboard's done action both submit through sendFeedback.
     */
    @Override
    public final void onClick(View view) {
        FeedbackActivity.sendFeedback(this.activity);
    }
}
