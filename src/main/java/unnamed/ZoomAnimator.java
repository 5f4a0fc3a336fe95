/*
 * Animates a zoom on a TouchImageView over 500 ms, moving the zoom focus toward the view's center
 * as it scales. The constructor marks the view as zooming and records the start scale, the focus
 * point in bitmap coordinates and that point's start and end positions on screen. Each run scales
 * the image, shifts the matrix so the focus sits between those two positions, lets the view fix
 * scale and translation, and reposts itself until done. It then resets the touch state to NONE.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.solberen.blindspot.views.TouchImageView;

public final class ZoomAnimator implements Runnable {
    private float startScale;
    private float targetScale;
    private PointF startPoint;
    private PointF endPoint;
    private boolean fillMode;
    private float focusX;
    private float focusY;
    private long startTime;
    private AccelerateDecelerateInterpolator interpolator;
    final TouchImageView view;

    ZoomAnimator(TouchImageView view, float targetZoom, float focusX, float focusY, boolean stretchImageToSuperMinimalBounds) {
        this.view = view;
        this.interpolator = new AccelerateDecelerateInterpolator();
        TouchImageView.setState(view, TouchState.ANIMATE_ZOOM);
        this.startTime = System.currentTimeMillis();
        this.startScale = TouchImageView.getNormalizedScale(view);
        this.targetScale = targetZoom;
        this.fillMode = stretchImageToSuperMinimalBounds;
        // The focus is kept in bitmap coordinates so that the same image point is tracked while
        // the scale changes.
        PointF transformedPoint = TouchImageView.transformTouchToBitmap(view, focusX, focusY);
        this.focusX = transformedPoint.x;
        this.focusY = transformedPoint.y;
        this.startPoint = TouchImageView.transformBitmapToTouch(view, this.focusX, this.focusY);
        this.endPoint = new PointF((float) (TouchImageView.getViewWidth(view) / 2), (float) (TouchImageView.getViewHeight(view) / 2));
    }

    @Override
    public final void run() {
        float t = interpolate();
        // The wanted absolute scale is divided by the current one to get the factor passed to
        // scaleImage. With start 1, target 3 and t 0.5, the wanted scale is 2, and at a current
        // 1.8 the factor is about 1.11.
        double deltaScale = (double) (startScale + (t * (targetScale - startScale))) / TouchImageView.getNormalizedScale(view);
        TouchImageView.scaleImage(view, deltaScale, focusX, focusY, fillMode);
        float targetX = startPoint.x + ((endPoint.x - startPoint.x) * t);
        float targetY = startPoint.y + ((endPoint.y - startPoint.y) * t);
        PointF curr = TouchImageView.transformBitmapToTouch(view, focusX, focusY);
        // Translates by the gap between where the focus is now and where it should be at this t.
        TouchImageView.getTransformMatrix(view).postTranslate(targetX - curr.x, targetY - curr.y);
        TouchImageView.fixScaleTrans(view);
        view.setImageMatrix(TouchImageView.getTransformMatrix(view));
        if (TouchImageView.getMoveListener(view) != null) {
            TouchImageView.getMoveListener(view).onMove();
        }
        // t reaches 1 once 500 ms have passed, which stops the reposting.
        if (t < 1.0f) {
            TouchImageView.postOnAnimationCompat(view, this);
            return;
        }
        TouchImageView.setState(view, TouchState.NONE);
    }

    private float interpolate() {
        // Elapsed time over 500 ms, capped at 1, shaped by the accelerate-decelerate curve; 250 ms
        // gives 0.5 in and 0.5 out.
        return this.interpolator.getInterpolation(Math.min(1.0f, ((float) (System.currentTimeMillis() - this.startTime)) / 500.0f));
    }
}
