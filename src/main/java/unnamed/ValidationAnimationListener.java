/*
 * Runs when the validation status animation ends. The status image is removed from layout, and the
 * title text fades out and is hidden. The message text is then scheduled to fade in 200 ms later
 * through ValidationRevealRunnable.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.solberen.blindspot.activities.join_flow.ValidationActivity;

public final class ValidationAnimationListener
        implements Animation.AnimationListener {

    final ValidationActivity activity;

    public ValidationAnimationListener(ValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ValidationActivity.getStatusImage(activity).setVisibility(View.GONE);
        if (ValidationActivity.getTitleText(activity) != null) {
            ViewUtils.animateView(activity, false, ValidationActivity.getTitleText(activity), 200, null);
            ValidationActivity.getTitleText(activity).setVisibility(View.GONE);
        }
        if (ValidationActivity.getMessageText(activity) != null) {
            // The delayed reveal is posted on the message view itself, so it is scheduled only
            // when that view exists.
            ValidationActivity.getMessageText(activity).postDelayed(new ValidationRevealRunnable(this), 200L);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
