/*
 * Ends a fade-out of the video controls. When the animation finishes, the fragment's controls
 * container becomes GONE, so it no longer takes space or touches.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class ControlsHideListener extends AnimationListenerAdapter {
    final VideoPageFragment fragment;

    ControlsHideListener(final VideoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        super.onAnimationStart(animation);
        fragment.controlsContainer.setVisibility(View.GONE);
    }
}
