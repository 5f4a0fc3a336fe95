/*
 * Once the logo's fade-in ends, removes the tutorial view pager's touch listener so touches reach
 * the pager normally again. The adapter's own end handling runs first.
 */
package unnamed;

import android.view.animation.Animation;

import com.solberen.blindspot.activities.join_flow.TutorialActivity;

final class TutorialFadeListener
        extends AnimationListenerAdapter {

    final TutorialFadeInRunnable owner;

    TutorialFadeListener(TutorialFadeInRunnable fadeInRunnable) {
        super();
        owner = fadeInRunnable;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        TutorialActivity.getViewPager(owner.activity).setOnTouchListener(null);
    }
}
