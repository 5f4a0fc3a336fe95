package unnamed;

import android.view.animation.Animation;

import com.solberen.blindspot.activities.join_flow.TutorialActivity;

final class TutorialFadeListener
        extends AnimationListenerAdapter {

    final TutorialFadeInRunnable owner;

    TutorialFadeListener(TutorialFadeInRunnable param) {
        super();
        owner = param;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        super.onAnimationEnd(paramAnimation);
        // Clearing the touch listener lets the pager take swipes again once the logo has faded in.
        TutorialActivity.getViewPager(owner.activity).setOnTouchListener(null);
    }
}
