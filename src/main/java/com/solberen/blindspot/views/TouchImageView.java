/*
 * Shows a drawable through one Matrix that this view owns; setting an image or measuring fits the
 * drawable by the chosen scale type and resets the zoom to 1. Touches go first to a
 * ScaleGestureDetector and a GestureDetector, and then a one-finger drag moves the matrix. Every
 * change ends by correcting the translation so the image stays within its allowed range. Zoom is
 * kept as normalizedScale on top of the fitted size matchViewWidth × matchViewHeight, so
 * imageWidth and imageHeight give the drawn size without reading the matrix scale. The state field
 * keeps a pinch and a drag apart, and helper classes read and change all of this through the
 * static methods.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import unnamed.FlingAnimator;
import unnamed.TouchGestureListener;
import unnamed.TouchState;

/**
 * ImageView that fits its image to the view and lets the user pinch-zoom, drag, fling and
 * double-tap zoom it. The gesture helpers (TouchGestureListener, FlingAnimator, ZoomAnimator) reach
 * the view's state through the static accessors at the end.
 */
public class TouchImageView extends ImageView {

    /**
     * A pinch may overshoot the normal range by these factors: with minScale 1 and maxScale 3 the
     * limits are 0.75 and 3.75, and onScaleEnd brings the zoom back inside 1..3.
     */
    private static final float SUPER_MIN_MULTIPLIER = .75f;
    private static final float SUPER_MAX_MULTIPLIER = 1.25f;

    /** scale relative to the fitted image: 1 is fitted, maxScale the deepest zoom */
    private float normalizedScale;
    /**
     * The single transform for the drawable; it is passed to setImageMatrix after each change, and
     * getTransformMatrix gives helpers this same instance.
     */
    private Matrix matrix;
    /**
     * Scratch array for Matrix.getValues, reused by most methods and shared with helpers through
     * getMatrixValues, so its contents hold only right after the call that filled it.
     */
    private float[] m;
    /**
     * Current gesture; the drag code in PrivateOnTouchListener runs only while this is NONE, DRAG
     * or FLING, so a pinch in ZOOM does not also pan.
     */
    private TouchState state;

    private float minScale;
    private float maxScale;
    private float superMinScale;
    private float superMaxScale;

    private Context context;
    private FlingAnimator fling;
    /**
     * The fitting type asked for by callers; the ImageView itself stays on MATRIX.
     */
    private ScaleType mScaleType;
    /**
     * Set by the first onDraw; until then setScaleType only records the type, and the image is
     * fitted at measure anyway.
     */
    private boolean onDrawReady;

    /**
     * Measured size from onMeasure; zero before the first measure, which fitImageToView treats as
     * not ready.
     */
    private int viewWidth;
    private int viewHeight;
    /** size of the fitted image at scale 1 */
    private float matchViewWidth;
    private float matchViewHeight;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    /**
     * Optional; null means no one is told of moves.
     */
    private OnTouchImageViewListener touchImageViewListener;

    /**
     * Told whenever the image moves or zooms.
     */
    public interface OnTouchImageViewListener {
        /**
         * Called from onScale and after every touch event, including events that change nothing.
         */
        void onMove();
    }

    public TouchImageView(Context context) {
        super(context);
        sharedConstructing(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructing(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructing(context);
    }

    /**
     * The null check keeps a scale type already stored by setScaleType during the ImageView
     * constructor, for example from layout attributes, because that override writes mScaleType
     * before this runs. The real ImageView type is then forced to MATRIX through super so the
     * override does not catch it.
     */
    private void sharedConstructing(Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new TouchGestureListener(this, (byte) 0));
        matrix = new Matrix();
        m = new float[9];
        normalizedScale = 1;
        if (mScaleType == null) {
            mScaleType = ScaleType.FIT_CENTER;
        }
        minScale = 1;
        maxScale = 3;
        superMinScale = SUPER_MIN_MULTIPLIER * minScale;
        superMaxScale = SUPER_MAX_MULTIPLIER * maxScale;
        setImageMatrix(matrix);
        super.setScaleType(ScaleType.MATRIX);
        state = TouchState.NONE;
        onDrawReady = false;
        super.setOnTouchListener(new PrivateOnTouchListener());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Each new image is fitted at once; fitImageToView returns early while the view is
        // unmeasured, and onMeasure fits the image later.
        fitImageToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImageToView();
    }

    /**
     * MATRIX is kept for the view itself; any other type sets how the image is fitted.
     */
    @Override
    public void setScaleType(ScaleType type) {
        // MATRIX is passed through so the superclass can still set it. Any other type becomes
        // mScaleType and, once the view has drawn, refits the image and drops the current zoom.
        if (type == ScaleType.MATRIX) {
            super.setScaleType(ScaleType.MATRIX);
        } else {
            mScaleType = type;
            if (onDrawReady) {
                fitImageToView();
            }
        }
    }

    @Override
    public ScaleType getScaleType() {
        return mScaleType;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        onDrawReady = true;
        super.onDraw(canvas);
    }

    /**
     * While zoomed the image keeps a horizontal drag inside itself instead of giving it to a
     * parent pager, until an edge is reached.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Example: an image 2000 px wide in a 1000 px view. At x = 0 the left edge shows, so
        // scrolling left is refused. At x = −1000, 1000 + 1000 + 1 reaches 2000, so scrolling
        // right is refused. The 1 px margin absorbs float error, and an image narrower than the
        // view never scrolls.
        matrix.getValues(m);
        float x = m[Matrix.MTRANS_X];
        if (imageWidth() < viewWidth) {
            return false;
        } else if (x >= -1 && direction < 0) {
            return false;
        } else if (Math.abs(x) + viewWidth + 1 >= imageWidth() && direction > 0) {
            return false;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A missing drawable counts as size 0, which under AT_MOST makes the view take the whole
        // offered size.
        Drawable drawable = getDrawable();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int drawableWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int drawableHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        viewWidth = setViewSize(widthMode, widthSize, drawableWidth);
        viewHeight = setViewSize(heightMode, heightSize, drawableHeight);
        setMeasuredDimension(viewWidth, viewHeight);
        // Every measure pass refits the image, which also resets normalizedScale to 1.
        fitImageToView();
    }

    /**
     * EXACTLY takes the given size. AT_MOST takes the drawable's size capped by the given size.
     * UNSPECIFIED takes the drawable's own size, which is 0 with no image.
     */
    private int setViewSize(int mode, int size, int drawableSize) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                // with no image yet the view takes the room it is given
                return drawableSize == 0 ? size : Math.min(drawableSize, size);
            default:
                return drawableSize;
        }
    }

    /**
     * Fits the image to the view by the scale type and resets the zoom to 1, centred.
     */
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        // An image with no intrinsic size cannot be fitted and leaves the matrix unchanged.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // matrix is null when the ImageView constructor sets an image before sharedConstructing
        // runs, and the view size is zero before onMeasure.
        if (matrix == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        float scaleX = (float) viewWidth / drawableWidth;
        float scaleY = (float) viewHeight / drawableHeight;
        // Example: a 1080×1920 view and a 2000×1000 drawable give scaleX 0.54 and scaleY 1.92.
        // FIT_CENTER and other unlisted types take the smaller value, 0.54, so the image is drawn
        // at 1080×540.
        switch (mScaleType) {
            case CENTER:
                scaleX = scaleY = 1;
                break;
            case CENTER_CROP:
                scaleX = scaleY = Math.max(scaleX, scaleY);
                break;
            case CENTER_INSIDE:
                scaleX = scaleY = Math.min(1, Math.min(scaleX, scaleY));
                break;
            case FIT_XY:
                break;
            default:
                scaleX = scaleY = Math.min(scaleX, scaleY);
                break;
        }
        // Continuing the example: redundantYSpace is 1920 − 540 = 1380, so the image is moved down
        // 690 to centre it, and matchViewHeight becomes 540. CENTER_CROP gives negative spare
        // space, and half of it shifts the image up and left.
        float redundantXSpace = viewWidth - (scaleX * drawableWidth);
        float redundantYSpace = viewHeight - (scaleY * drawableHeight);
        matchViewWidth = viewWidth - redundantXSpace;
        matchViewHeight = viewHeight - redundantYSpace;
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(redundantXSpace / 2, redundantYSpace / 2);
        normalizedScale = 1;
        fixTransInternal();
        setImageMatrix(matrix);
    }

    /**
     * The drawn size is the fitted size times the zoom, e.g. 1080 × 2 = 2160 px. It tracks the
     * matrix only as long as every scale change also updates normalizedScale.
     */
    private float imageWidth() {
        return matchViewWidth * normalizedScale;
    }

    private float imageHeight() {
        return matchViewHeight * normalizedScale;
    }

    /**
     * Moves the image back so no empty space shows beside an image larger than the view, and so
     * a smaller image stays inside it.
     */
    private void fixTransInternal() {
        // Runs after every drag and zoom so the corrected translation is in the matrix before
        // setImageMatrix.
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X];
        float transY = m[Matrix.MTRANS_Y];
        float fixTransX = getFixTrans(transX, viewWidth, imageWidth());
        float fixTransY = getFixTrans(transY, viewHeight, imageHeight());
        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * After a zoom an image smaller than the view is centred in it.
     */
    private void fixScaleTransInternal() {
        // After clamping, any axis where the image is smaller than the view is set exactly to the
        // centre; e.g. an image 540 high in a 1920 view gets MTRANS_Y 690.
        fixTransInternal();
        matrix.getValues(m);
        if (imageWidth() < viewWidth) {
            m[Matrix.MTRANS_X] = (viewWidth - imageWidth()) / 2;
        }
        if (imageHeight() < viewHeight) {
            m[Matrix.MTRANS_Y] = (viewHeight - imageHeight()) / 2;
        }
        matrix.setValues(m);
    }

    /**
     * Returns the shift that puts trans back inside the allowed range: [0, view − content] when
     * the content fits, otherwise [view − content, 0]. Example: view 1000 and content 1500 give
     * the range [−500, 0]; trans 100 returns −100, trans −600 returns 100, and a value inside the
     * range returns 0.
     */
    private float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    private float getFixDragTrans(float delta, float viewSize, float contentSize) {
        // A drag moves an axis only when the image is larger than the view along it.
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Scales by deltaScale around the focus, kept between the min and max scale (or the wider
     * super bounds while a pinch is going on).
     */
    private void scaleImageInternal(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float lowerScale;
        float upperScale;
        if (stretchImageToSuper) {
            lowerScale = superMinScale;
            upperScale = superMaxScale;
        } else {
            lowerScale = minScale;
            upperScale = maxScale;
        }
        // The scale is clamped, and deltaScale is recomputed from the old scale so the matrix gets
        // exactly the factor that lands on the limit. Example: at 3 with a pinch factor of 1.5 and
        // super bounds, 4.5 exceeds 3.75, so normalizedScale becomes 3.75 and the matrix scales by
        // 1.25.
        float origScale = normalizedScale;
        normalizedScale *= deltaScale;
        if (normalizedScale > upperScale) {
            normalizedScale = upperScale;
            deltaScale = upperScale / origScale;
        } else if (normalizedScale < lowerScale) {
            normalizedScale = lowerScale;
            deltaScale = lowerScale / origScale;
        }
        // Scaling about the focus keeps the point under the fingers still; the result is then
        // clamped and centred, but setImageMatrix is left to the caller.
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTransInternal();
    }

    /**
     * Maps a view point to drawable pixels by removing the translation, dividing by the drawn size
     * and multiplying by the intrinsic size. Example: an image drawn 2160 px wide from a 2000 px
     * drawable at MTRANS_X −300, touched at x 240, gives 540 × 2000 / 2160 = 500.
     */
    private PointF transformCoordTouchToBitmap(float x, float y) {
        matrix.getValues(m);
        Drawable drawable = getDrawable();
        float origW = drawable == null ? 0 : drawable.getIntrinsicWidth();
        float origH = drawable == null ? 0 : drawable.getIntrinsicHeight();
        float transX = m[Matrix.MTRANS_X];
        float transY = m[Matrix.MTRANS_Y];
        float finalX = ((x - transX) * origW) / imageWidth();
        float finalY = ((y - transY) * origH) / imageHeight();
        return new PointF(finalX, finalY);
    }

    /**
     * The inverse mapping: bx 500 of a 2000 px drawable is the fraction 0.25, which gives −300 +
     * 2160 × 0.25 = 240.
     */
    private PointF transformCoordBitmapToTouch(float bx, float by) {
        matrix.getValues(m);
        Drawable drawable = getDrawable();
        float origW = drawable == null ? 0 : drawable.getIntrinsicWidth();
        float origH = drawable == null ? 0 : drawable.getIntrinsicHeight();
        float px = bx / origW;
        float py = by / origH;
        float finalX = m[Matrix.MTRANS_X] + imageWidth() * px;
        float finalY = m[Matrix.MTRANS_Y] + imageHeight() * py;
        return new PointF(finalX, finalY);
    }

    private void compatPostOnAnimation(Runnable runnable) {
        // postOnAnimation exists only from Jelly Bean on; before that the runnable is posted after
        // 1000 / 60 = 16 ms in integer division, about one frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimation(runnable);
        } else {
            postDelayed(runnable, 1000 / 60);
        }
    }

    /**
     * Pinch zoom; when the pinch ends beyond the min or max scale the image goes back to it.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Entering ZOOM stops PrivateOnTouchListener from treating the same fingers as a drag.
            state = TouchState.ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Passing true lets the pinch overshoot to the super bounds.
            scaleImageInternal(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
            if (touchImageViewListener != null) {
                touchImageViewListener.onMove();
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            state = TouchState.NONE;
            // Example: a pinch released at 3.6 targets 3, so scaleImageInternal gets 3 / 3.6 about
            // the view centre with the normal bounds, and the image snaps back at once.
            float targetZoom = normalizedScale;
            if (normalizedScale > maxScale) {
                targetZoom = maxScale;
            } else if (normalizedScale < minScale) {
                targetZoom = minScale;
            }
            if (targetZoom != normalizedScale) {
                scaleImageInternal(targetZoom / normalizedScale, viewWidth / 2, viewHeight / 2, false);
                setImageMatrix(matrix);
            }
        }
    }

    /**
     * Feeds both detectors and drags the image with one finger.
     */
    private class PrivateOnTouchListener implements OnTouchListener {
        private final PointF last = new PointF();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Both detectors see every event first, so the ScaleListener may already have switched
            // state to ZOOM before the drag code below checks it.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            PointF curr = new PointF(event.getX(), event.getY());
            if (state == TouchState.NONE || state == TouchState.DRAG || state == TouchState.FLING) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // A new finger stops any running fling and starts a drag from its point.
                        last.set(curr);
                        if (fling != null) {
                            fling.cancel();
                        }
                        state = TouchState.DRAG;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (state == TouchState.DRAG) {
                            // Each move applies only the change since the previous event, so last
                            // must be updated every time. getFixDragTrans drops the axes where the
                            // image fits, and fixTransInternal stops the image at its edges.
                            float deltaX = curr.x - last.x;
                            float deltaY = curr.y - last.y;
                            float fixTransX = getFixDragTrans(deltaX, viewWidth, imageWidth());
                            float fixTransY = getFixDragTrans(deltaY, viewHeight, imageHeight());
                            matrix.postTranslate(fixTransX, fixTransY);
                            fixTransInternal();
                            last.set(curr.x, curr.y);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // Lifting any finger ends the drag, so after one of two fingers is lifted the
                    // other does not pan until a new press.
                    case MotionEvent.ACTION_POINTER_UP:
                        state = TouchState.NONE;
                        break;
                }
            }
            // The matrix is applied and the listener told on every event, even when nothing moved;
            // returning true keeps the whole gesture for this view.
            setImageMatrix(matrix);
            if (touchImageViewListener != null) {
                touchImageViewListener.onMove();
            }
            return true;
        }
    }

    // accessors for the gesture helpers

    public static void setState(TouchImageView view, TouchState state) {
        view.state = state;
    }

    public static TouchState getState(TouchImageView view) {
        return view.state;
    }

    public static float getNormalizedScale(TouchImageView view) {
        return view.normalizedScale;
    }

    public static float getMinScale(TouchImageView view) {
        return view.minScale;
    }

    public static float getMaxScale(TouchImageView view) {
        return view.maxScale;
    }

    public static PointF transformTouchToBitmap(TouchImageView view, float x, float y) {
        return view.transformCoordTouchToBitmap(x, y);
    }

    public static PointF transformBitmapToTouch(TouchImageView view, float bx, float by) {
        return view.transformCoordBitmapToTouch(bx, by);
    }

    public static int getViewWidth(TouchImageView view) {
        return view.viewWidth;
    }

    public static int getViewHeight(TouchImageView view) {
        return view.viewHeight;
    }

    public static float getImageWidth(TouchImageView view) {
        return view.imageWidth();
    }

    public static float getImageHeight(TouchImageView view) {
        return view.imageHeight();
    }

    /**
     * Changes normalizedScale and the matrix together, which keeps imageWidth and imageHeight in
     * step with the drawn image.
     */
    public static void scaleImage(TouchImageView view, double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        view.scaleImageInternal(deltaScale, focusX, focusY, stretchImageToSuper);
    }

    public static Matrix getTransformMatrix(TouchImageView view) {
        // The live matrix, not a copy, so a helper's changes also change what later internal calls
        // start from.
        return view.matrix;
    }

    public static float[] getMatrixValues(TouchImageView view) {
        // The same scratch array the view fills through getValues; the next internal call that
        // reads the matrix overwrites its contents.
        return view.m;
    }

    public static void fixTrans(TouchImageView view) {
        view.fixTransInternal();
    }

    public static void fixScaleTrans(TouchImageView view) {
        view.fixScaleTransInternal();
    }

    public static OnTouchImageViewListener getMoveListener(TouchImageView view) {
        return view.touchImageViewListener;
    }

    public static GestureDetector.OnDoubleTapListener getDoubleTapListener(TouchImageView view) {
        return view.doubleTapListener;
    }

    public static FlingAnimator getFling(TouchImageView view) {
        return view.fling;
    }

    public static void setFling(TouchImageView view, FlingAnimator fling) {
        // Stores a helper's fling so that a new press in onTouch can cancel it.
        view.fling = fling;
    }

    public static Context getViewContext(TouchImageView view) {
        return view.context;
    }

    public static void postOnAnimationCompat(TouchImageView view, Runnable runnable) {
        view.compatPostOnAnimation(runnable);
    }
}
