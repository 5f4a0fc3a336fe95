/*
 * Begins a fade-in of the video controls. The container turns VISIBLE as the animation starts, so
 * the fade can be seen, and controlsHidden is cleared so togglePlayback works again.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class ControlsShowListener extends AnimationListenerAdapter {
    final VideoPageFragment fragment;

    ControlsShowListener(final VideoPageFragment fragment) {this.fragment = fragment;}

    @Override
    public final void onAnimationStart(final Animation animation) {
        super.onAnimationStart(animation);
        fragment.controlsContainer.setVisibility(View.VISIBLE);
        fragment.controlsHidden = false;
    }
}
