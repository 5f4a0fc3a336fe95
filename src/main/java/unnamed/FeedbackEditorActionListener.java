/*
 * Submits feedback when the keyboard's done action fires in the feedback field.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.solberen.blindspot.activities.FeedbackActivity;

public final class FeedbackEditorActionListener implements TextView.OnEditorActionListener {
    final FeedbackActivity activity;

    public FeedbackEditorActionListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE; returning true marks it handled, while any other action
        // returns false and keeps the default behaviour.
        if(actionId == 6) {
            FeedbackActivity.sendFeedback(this.activity);
            return true;
        } else {
            return false;
        }
    }
}
