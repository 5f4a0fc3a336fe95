/*
 * Runs after the delay set by ValidationAnimationListener. It makes the validation message visible
 * and fades it in with a duration argument of 200. The message view must be non-null here; the
 * listener checks this before posting.
 */
package unnamed;

import android.view.View;
import com.solberen.blindspot.activities.join_flow.ValidationActivity;

final class ValidationRevealRunnable
        implements Runnable {

    final ValidationAnimationListener owner;

    ValidationRevealRunnable(ValidationAnimationListener param) {
        super();
        owner = param;
    }

    @Override
    public final void run() {
        ValidationActivity.getMessageText(owner.activity).setVisibility(View.VISIBLE);
        ViewUtils.animateView(owner.activity, true, ValidationActivity.getMessageText(owner.activity), 200, null);
    }
}
