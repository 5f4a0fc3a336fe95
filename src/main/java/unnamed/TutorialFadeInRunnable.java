/*
 * Reveals the tutorial logo if the view exists. It makes the logo visible and fades it in with a
 * duration argument of 250, and hands the end of that animation to TutorialFadeListener.
 */
package unnamed;

import android.view.View;
import com.solberen.blindspot.activities.join_flow.TutorialActivity;

public final class TutorialFadeInRunnable
        implements Runnable {

    final TutorialActivity activity;

    public TutorialFadeInRunnable(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (TutorialActivity.getLogoImage(activity) != null) {
            TutorialActivity.getLogoImage(activity).setVisibility(View.VISIBLE);
            ViewUtils.animateView(activity, true, TutorialActivity.getLogoImage(activity), 250, new TutorialFadeListener(this));
        }
    }
}
