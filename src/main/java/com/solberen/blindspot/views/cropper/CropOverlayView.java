/*
 * Keeps a crop rectangle in view coordinates inside the image rectangle that setBitmapRect
 * reports. A press picks a handle by its distance from the window's corners and edges, and each
 * move then reshapes or shifts cropRect with clamping. onDraw paints from cropRect, bitmapRect and
 * the pressed handle. The window is built by initCropWindow the first time the image rectangle
 * arrives, and it is rebuilt, dropping the user's window, whenever the aspect settings change
 * after that. The initialized flag blocks drawing and touch until then.
 */
package com.solberen.blindspot.views.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import unnamed.CropShape;

/**
 * The crop window drawn over the image of a CropImageView: darkens what lies outside it, draws
 * its border, corners and guidelines, and lets the user move it or drag its edges and corners,
 * keeping it inside the image and, when fixed, at its aspect ratio.
 */
public class CropOverlayView extends View {

    /** guidelines: never, while the window is touched, always */
    public static final int GUIDELINES_OFF = 0;
    public static final int GUIDELINES_ON_TOUCH = 1;
    public static final int GUIDELINES_ON = 2;

    /**
     * The part of the window a press grabbed: a corner moves two edges, a side moves one, and
     * CENTER moves the whole window.
     */
    private enum Handle {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
    }

    private final Paint borderPaint = new Paint();
    private final Paint guidelinePaint = new Paint();
    private final Paint cornerPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Path backgroundPath = new Path();

    /** where the image is drawn, in view coordinates */
    private final RectF bitmapRect = new RectF();
    /** the crop window, in view coordinates */
    final RectF cropRect = new RectF();

    private CropShape cropShape = CropShape.RECTANGLE;
    private int guidelines = GUIDELINES_ON_TOUCH;
    private boolean fixedAspectRatio = false;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    /**
     * False until initCropWindow places the window; CropImageView clears it on a new bitmap or a
     * reset, so the next setBitmapRect starts over.
     */
    boolean initialized = false;

    /**
     * Null when no drag is in progress; also decides whether ON_TOUCH guidelines are drawn.
     */
    private Handle pressedHandle;
    /**
     * Last finger position, used only to move the whole window; edge drags follow the finger's
     * absolute position.
     */
    private float lastX;
    private float lastY;
    /**
     * How far from an edge or corner a press still grabs it.
     */
    private float handleRadius;
    /**
     * An edge drag cannot make the window narrower or shorter than this.
     */
    private float minCropSize;
    private float cornerLength;

    public CropOverlayView(Context context) {
        super(context);
        init();
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Sizes are in dp, so handles and strokes keep their physical size at any screen density.
        handleRadius = dp(24);
        minCropSize = dp(42);
        cornerLength = dp(20);

        borderPaint.setColor(0xAAFFFFFF);
        borderPaint.setStrokeWidth(dp(3));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(dp(1));
        guidelinePaint.setStyle(Paint.Style.STROKE);

        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(dp(5));
        cornerPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint.setColor(0xB0000000);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        // Before initialization the new setting takes effect only when setBitmapRect first builds
        // the window.
        if (initialized) {
            initCropWindow();
            invalidate();
        }
    }

    public void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = aspectRatioX;
        if (initialized) {
            initCropWindow();
            invalidate();
        }
    }

    public void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = aspectRatioY;
        if (initialized) {
            initCropWindow();
            invalidate();
        }
    }

    /**
     * Told where the image now lies; the first time (and after a reset) the window is placed on it.
     */
    void setBitmapRect(RectF rect) {
        bitmapRect.set(rect);
        // A window that no longer fits the new image rectangle, for example after the view
        // shrinks, is rebuilt rather than clamped.
        if (!initialized || !bitmapRect.contains(cropRect)) {
            initCropWindow();
        }
        invalidate();
    }

    /**
     * Puts the window back on the whole image (the largest centred window of the ratio when the
     * ratio is fixed).
     */
    void initCropWindow() {
        // An empty image rectangle leaves the window unset and initialized false.
        if (bitmapRect.width() <= 0 || bitmapRect.height() <= 0) {
            return;
        }
        if (fixedAspectRatio) {
            // Example: an 800×600 image with ratio 1: width 800 gives height 800, which is too
            // tall, so the height becomes 600 and the width 600, centred with left = centre − 300.
            float ratio = (float) aspectRatioX / aspectRatioY;
            float width = bitmapRect.width();
            float height = width / ratio;
            if (height > bitmapRect.height()) {
                height = bitmapRect.height();
                width = height * ratio;
            }
            float left = bitmapRect.centerX() - width / 2;
            float top = bitmapRect.centerY() - height / 2;
            cropRect.set(left, top, left + width, top + height);
        } else {
            // a free window starts 10% inside the image edges
            float horizontalPadding = 0.1f * bitmapRect.width();
            float verticalPadding = 0.1f * bitmapRect.height();
            // Example: an 800×600 image gets a 640×480 window, 80 in from the left and right and
            // 60 from the top and bottom.
            cropRect.set(bitmapRect.left + horizontalPadding, bitmapRect.top + verticalPadding,
                    bitmapRect.right - horizontalPadding, bitmapRect.bottom - verticalPadding);
        }
        initialized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        // darkened image outside the window
        backgroundPath.reset();
        // EVEN_ODD fills only what lies inside one shape but not both, so the image area is
        // darkened around a hole in the shape of the window, and nothing outside the image is
        // drawn.
        backgroundPath.setFillType(Path.FillType.EVEN_ODD);
        backgroundPath.addRect(bitmapRect, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            backgroundPath.addOval(cropRect, Path.Direction.CW);
        } else {
            backgroundPath.addRect(cropRect, Path.Direction.CW);
        }
        canvas.drawPath(backgroundPath, backgroundPaint);

        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && pressedHandle != null)) {
            // Lines at one and two thirds of the window's width and height split it into a 3×3
            // grid.
            float thirdWidth = cropRect.width() / 3;
            float thirdHeight = cropRect.height() / 3;
            for (int i = 1; i <= 2; i++) {
                float x = cropRect.left + thirdWidth * i;
                float y = cropRect.top + thirdHeight * i;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, guidelinePaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, guidelinePaint);
            }
        }

        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(cropRect, borderPaint);
        } else {
            canvas.drawRect(cropRect, borderPaint);
            // Rectangle windows also get a thicker L-shaped mark, cornerLength long on each side,
            // at every corner; oval windows get only the border.
            float l = cropRect.left;
            float t = cropRect.top;
            float r = cropRect.right;
            float b = cropRect.bottom;
            canvas.drawLine(l, t, l + cornerLength, t, cornerPaint);
            canvas.drawLine(l, t, l, t + cornerLength, cornerPaint);
            canvas.drawLine(r, t, r - cornerLength, t, cornerPaint);
            canvas.drawLine(r, t, r, t + cornerLength, cornerPaint);
            canvas.drawLine(l, b, l + cornerLength, b, cornerPaint);
            canvas.drawLine(l, b, l, b - cornerLength, cornerPaint);
            canvas.drawLine(r, b, r - cornerLength, b, cornerPaint);
            canvas.drawLine(r, b, r, b - cornerLength, cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the window exists no touch is taken, so presses reach whatever lies beneath.
        if (!isEnabled() || !initialized) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressedHandle = findHandle(x, y);
                if (pressedHandle == null) {
                    // Returning false on a press away from the window gives up the whole gesture,
                    // since the later events of it are then not delivered here.
                    return false;
                }
                lastX = x;
                lastY = y;
                // Keeps a scrolling parent from taking over the drag; this is released on up or
                // cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle == null) {
                    return false;
                }
                moveHandle(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedHandle != null) {
                    pressedHandle = null;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Corners are tested before sides and sides before the inside. Example with a 24 dp radius: a
     * press 10 dp left of the left edge and 10 dp below the top is TOP_LEFT, and one 10 dp left of
     * the left edge halfway down is LEFT. A side counts only up to a radius past the window's
     * ends.
     */
    private Handle findHandle(float x, float y) {
        boolean nearLeft = Math.abs(x - cropRect.left) <= handleRadius;
        boolean nearRight = Math.abs(x - cropRect.right) <= handleRadius;
        boolean nearTop = Math.abs(y - cropRect.top) <= handleRadius;
        boolean nearBottom = Math.abs(y - cropRect.bottom) <= handleRadius;
        boolean insideX = x > cropRect.left - handleRadius && x < cropRect.right + handleRadius;
        boolean insideY = y > cropRect.top - handleRadius && y < cropRect.bottom + handleRadius;
        if (nearLeft && nearTop) return Handle.TOP_LEFT;
        if (nearRight && nearTop) return Handle.TOP_RIGHT;
        if (nearLeft && nearBottom) return Handle.BOTTOM_LEFT;
        if (nearRight && nearBottom) return Handle.BOTTOM_RIGHT;
        if (nearLeft && insideY) return Handle.LEFT;
        if (nearRight && insideY) return Handle.RIGHT;
        if (nearTop && insideX) return Handle.TOP;
        if (nearBottom && insideX) return Handle.BOTTOM;
        if (cropRect.contains(x, y)) return Handle.CENTER;
        return null;
    }

    /**
     * When min exceeds max the result is min.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private void moveHandle(float x, float y) {
        if (pressedHandle == Handle.CENTER) {
            // The step is clamped so the window stops flush with the image: with 30 px left to the
            // image's left edge, a finger step of −50 moves only −30.
            float dx = clamp(x - lastX, bitmapRect.left - cropRect.left, bitmapRect.right - cropRect.right);
            float dy = clamp(y - lastY, bitmapRect.top - cropRect.top, bitmapRect.bottom - cropRect.bottom);
            cropRect.offset(dx, dy);
            return;
        }
        boolean left = pressedHandle == Handle.LEFT || pressedHandle == Handle.TOP_LEFT || pressedHandle == Handle.BOTTOM_LEFT;
        boolean right = pressedHandle == Handle.RIGHT || pressedHandle == Handle.TOP_RIGHT || pressedHandle == Handle.BOTTOM_RIGHT;
        boolean top = pressedHandle == Handle.TOP || pressedHandle == Handle.TOP_LEFT || pressedHandle == Handle.TOP_RIGHT;
        boolean bottom = pressedHandle == Handle.BOTTOM || pressedHandle == Handle.BOTTOM_LEFT || pressedHandle == Handle.BOTTOM_RIGHT;
        // Each dragged edge stays inside the image and at least minCropSize from the opposite
        // edge.
        if (left) cropRect.left = clamp(x, bitmapRect.left, cropRect.right - minCropSize);
        if (right) cropRect.right = clamp(x, cropRect.left + minCropSize, bitmapRect.right);
        if (top) cropRect.top = clamp(y, bitmapRect.top, cropRect.bottom - minCropSize);
        if (bottom) cropRect.bottom = clamp(y, cropRect.top + minCropSize, bitmapRect.bottom);
        if (fixedAspectRatio) {
            keepAspectRatio(left, right, top, bottom);
        }
    }

    /**
     * After a drag of a ratio-bound window: the dragged width (or height, for a top/bottom edge)
     * decides the other side, anchored on the side not dragged; what no longer fits the image
     * shrinks both.
     */
    private void keepAspectRatio(boolean left, boolean right, boolean top, boolean bottom) {
        // Example with aspect 2:1 (ratio 2): dragging the right edge to a width of 400 sets the
        // height to 200. Neither the top nor the bottom was dragged, so the height is centred on
        // the old centre and clamped into the image.
        float ratio = (float) aspectRatioX / aspectRatioY;
        boolean widthDriven = left || right;
        float width = cropRect.width();
        float height = cropRect.height();
        if (widthDriven) {
            height = width / ratio;
        } else {
            width = height * ratio;
        }
        // room left on each axis from the anchor
        float maxHeight;
        // Dragging the top keeps the bottom fixed, so the height can grow only up to the image's
        // top; an untouched axis may use the whole image extent before centring.
        if (top) maxHeight = cropRect.bottom - bitmapRect.top;
        else if (bottom) maxHeight = bitmapRect.bottom - cropRect.top;
        else maxHeight = bitmapRect.height();
        float maxWidth;
        if (left) maxWidth = cropRect.right - bitmapRect.left;
        else if (right) maxWidth = bitmapRect.right - cropRect.left;
        else maxWidth = bitmapRect.width();
        // Height is checked before width, and each cut recomputes the other side from the ratio,
        // so the result fits both limits. Example: ratio 2 and a wanted 400×200 with 150 of height
        // room becomes 300×150.
        if (height > maxHeight) {
            height = maxHeight;
            width = height * ratio;
        }
        if (width > maxWidth) {
            width = maxWidth;
            height = width / ratio;
        }
        if (left) cropRect.left = cropRect.right - width;
        else if (right) cropRect.right = cropRect.left + width;
        else {
            // With neither side edge dragged, the width is placed around the old centre and pulled
            // in so both sides stay on the image.
            float centerX = clamp(cropRect.centerX(), bitmapRect.left + width / 2, bitmapRect.right - width / 2);
            cropRect.left = centerX - width / 2;
            cropRect.right = centerX + width / 2;
        }
        if (top) cropRect.top = cropRect.bottom - height;
        else if (bottom) cropRect.bottom = cropRect.top + height;
        else {
            float centerY = clamp(cropRect.centerY(), bitmapRect.top + height / 2, bitmapRect.bottom - height / 2);
            cropRect.top = centerY - height / 2;
            cropRect.bottom = centerY + height / 2;
        }
    }
}
