/*
 * Reverses PhotoHideAnimatorListener. When its animation starts, the toolbar slides back and fades
 * in over 250 ms, and the overlay takes the photo_overlay_background colour.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.DecelerateInterpolator;

import com.solberen.blindspot.activities.FullscreenPhotoActivity;

public final class PhotoShowAnimatorListener extends AnimatorListenerAdapter {
    final FullscreenPhotoActivity activity;

    public PhotoShowAnimatorListener(FullscreenPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // A translationY of 0 undoes the upward offset the hide listener applied, whatever the
        // toolbar's height.
        this.activity.toolbar.animate().translationY(0.0F).alpha(1.0F).setDuration(250L).setInterpolator(new DecelerateInterpolator());
        FullscreenPhotoActivity.getOverlayLayout(this.activity).setBackgroundColor(ColorResolver.getColor(this.activity.getApplicationContext(), R.color.photo_overlay_background));
    }
}
