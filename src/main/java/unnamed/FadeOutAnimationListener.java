/*
 * Dismisses the RateThanksDialog once its fade-out animation ends; start and repeat events are
 * ignored.
 */
package unnamed;

import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {
    final FadeOutRunnable runnable;

    FadeOutAnimationListener(FadeOutRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Reaches the dialog through the runnable that started the animation.
        runnable.dialog.dismiss();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
