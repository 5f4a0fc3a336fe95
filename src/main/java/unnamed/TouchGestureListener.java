/*
 * Turns gestures on a TouchImageView into actions. Taps and double-tap events go to the view's
 * double-tap listener when one is set, and a tap otherwise falls back to performClick. Long
 * presses call performLongClick, and flings replace any running FlingAnimator with a new one.
 * Double taps toggle between minimum and maximum zoom with a ZoomAnimator, but only while the
 * touch state is NONE, so no zoom starts during a fling or another zoom.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solberen.blindspot.views.TouchImageView;

public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchImageView view;

    private TouchGestureListener(TouchImageView view) {
        this.view = view;
    }

    /**
     * The byte argument is unused; it only selects this public constructor.
     */
    public TouchGestureListener(TouchImageView view, byte b) {
        this(view);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return TouchImageView.getDoubleTapListener(this.view) != null ? TouchImageView.getDoubleTapListener(this.view).onSingleTapConfirmed(e) : this.view.performClick();
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        this.view.performLongClick();
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (TouchImageView.getFling(this.view) != null) {
            // Any running fling is stopped before the new one replaces it, so only one animator
            // moves the matrix.
            TouchImageView.getFling(this.view).cancel();
        }
        TouchImageView.setFling(this.view, new FlingAnimator(this.view, (int) velocityX, (int) velocityY));
        TouchImageView.postOnAnimationCompat(this.view, (Runnable) TouchImageView.getFling(this.view));
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        boolean consumed;
        if (TouchImageView.getDoubleTapListener(this.view) != null) {
            consumed = TouchImageView.getDoubleTapListener(this.view).onDoubleTap(e);
        } else {
            consumed = false;
        }
        if (TouchImageView.getState(this.view) == TouchState.NONE) {
            float targetZoom;
            // Exact comparison: at the minimum scale the image zooms to the maximum, otherwise
            // back to the minimum. With min 1 and max 3, a scale of 1 goes to 3 and 1.5 goes to 1.
            if (((double) TouchImageView.getNormalizedScale(this.view)) == ((double) TouchImageView.getMinScale(this.view))) {
                targetZoom = TouchImageView.getMaxScale(this.view);
            } else {
                targetZoom = TouchImageView.getMinScale(this.view);
            }
            TouchImageView.postOnAnimationCompat(this.view, new ZoomAnimator(this.view, targetZoom, e.getX(), e.getY(), false));
            // The double tap is reported as consumed whenever a zoom starts, whatever the listener
            // returned.
            consumed = true;
        }
        return consumed;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return TouchImageView.getDoubleTapListener(this.view) != null ? TouchImageView.getDoubleTapListener(this.view).onDoubleTapEvent(e) : false;
    }
}
