/*
 * Fades the RateThanksDialog view from 0.95 to 0 alpha over 500 ms, speeding up toward the end,
 * and leaves the dismiss to FadeOutAnimationListener.
 */
package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeOutRunnable implements Runnable {
    final RateThanksDialog dialog;

    FadeOutRunnable(RateThanksDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Animation anim = new AlphaAnimation(0.95f, 0.0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(500L);
        anim.setAnimationListener(new FadeOutAnimationListener(this));
        // Needs dialog.view, which is set in onCreateView.
        dialog.view.startAnimation(anim);
    }
}
