/*
 * When its animation starts, the photo toolbar slides up and fades out over 250 ms, and the
 * overlay background turns black.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.DecelerateInterpolator;

import com.solberen.blindspot.activities.FullscreenPhotoActivity;

public final class PhotoHideAnimatorListener extends AnimatorListenerAdapter {
    final FullscreenPhotoActivity activity;

    public PhotoHideAnimatorListener(FullscreenPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Translating by minus getBottom lifts the toolbar above its parent's top edge; for
        // example, a toolbar ending at 168 px moves up 168 px.
        this.activity.toolbar.animate().alpha(0.0F).translationY((float)(-this.activity.toolbar.getBottom())).setDuration(250L).setInterpolator(new DecelerateInterpolator());
        FullscreenPhotoActivity.getOverlayLayout(this.activity).setBackgroundColor(ColorResolver.getColor(this.activity.getApplicationContext(), R.color.black));
    }
}
