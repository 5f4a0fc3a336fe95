/*
 * Lets the user paint over an image with a finger and turns the painted area into blocky pixels.
 * setBitmaps supplies the displayed original, the bitmap that edits build up in, and the listener.
 * It must run before any touch is handled, because the release step uses the scale matrix, image
 * size, edit bitmap and listener. While a finger is down, onDraw paints the stroke so far in view
 * coordinates. On release the stroke is mapped to image coordinates, its padded bounds are
 * pixelated, cut to the stroke's shape with a mask, and drawn onto a copy of the edit bitmap,
 * which then becomes the displayed image and triggers the listener.
 */
package com.solberen.blindspot.views.pixelate;

import com.solberen.blindspot.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.AppUtils;
import unnamed.CachedShape;
import android.support.v4.content.ContextCompat;
import unnamed.OnPixelateListener;

public class PixelateView extends ImageView {
    public static final String TAG = PixelateView.class.getSimpleName();

    /**
     * The bitmap currently shown; after each finished stroke this is the updated edit bitmap.
     */
    private Bitmap sourceBitmap = null;
    /**
     * Collects every completed stroke; each stroke also samples its colors from this bitmap, so
     * later strokes pixelate areas that are already pixelated.
     */
    private Bitmap pixelatedBitmap = null;
    private boolean hasImage = false;

    /**
     * True from a touch down until a stroke is completed; it decides whether onDraw paints the
     * overlay.
     */
    private boolean drawing = false;

    private Matrix scaleMatrix = null;
    private float scale = 1.0f;
    private int brushSize;
    private int pixelSize;
    private PointF viewSize;
    private PointF imageSize;
    private int imageWidth, imageHeight;

    private Paint paint = null;
    private Path path = null;
    private PointF touchPoint = null;
    private final RectF bounds = new RectF();
    private OnPixelateListener callback;

    public PixelateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public PixelateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PixelateView(Context context) {
        super(context);
        initPaint();
    }

    // drop the reference to the current source bitmap
    private void clearSourceBitmap() {
        if (sourceBitmap != null) {
            sourceBitmap = null;
        }
    }

    // initialize paint
    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.pixelate_brush));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        brushSize = getResources().getDimensionPixelSize(R.dimen.pixelate_brush_size);
        pixelSize = getResources().getDimensionPixelSize(R.dimen.pixelate_pixel_size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushSize);
    }

    /**
     * The scale comes from heights alone, and the matrix is its inverse, mapping view touch
     * coordinates to image pixels; example: a view 1000 pixels tall showing an image 500 pixels
     * tall gives scale 2 and a matrix that halves coordinates.
     */
    private void updateDimensions() {
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();
        imageSize = new PointF(imageWidth, imageHeight);

        viewSize = new PointF(getWidth(), getHeight());
        scale = viewSize.y / (float)imageHeight;

        scaleMatrix = new Matrix();
        scaleMatrix.setScale(1 / scale, 1 / scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (sourceBitmap == null || sourceBitmap.isRecycled() || !hasImage) {
            return;
        }
        // Sizes read before layout give a view size of zero, so they are derived again once the
        // view is drawn at a real size.
        if (viewSize == null || (viewSize.x == 0 && viewSize.y == 0)) {
            updateDimensions();
        }

        if (drawing) {
            path.computeBounds(bounds, true);

            boolean single = (path == null || (bounds.left == bounds.right && bounds.top == bounds.bottom));

            // A stroke whose bounds have zero size is shown as a filled dot with a brush-size
            // radius at the touch point; any other stroke is drawn as a line.
            if (single) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(touchPoint.x, touchPoint.y, brushSize, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }
        }
    }

    // paints the part of src inside r as solid blocks of pixelSize
    private Bitmap pixelate(Bitmap src, Rect r) {
        // The output is image-sized, but only its top-left area of r's width and height is used,
        // and each block is placed there shifted by -r.left and -r.top.
        Bitmap pixelated = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pixelated);
        // the blocks stay inside r, as the mask that cuts them to the stroke covers only r
        canvas.clipRect(0, 0, r.width(), r.height());
        int pixelSize = this.pixelSize;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        int wOffset = pixelSize;
        int hOffset = pixelSize;

        int x = r.left;
        while (x < r.right && x < imageWidth) {
            int y = r.top;
            while (y < r.bottom && y < imageHeight) {
                // get pixel color from source bitmap
                wOffset = pixelSize;
                hOffset = pixelSize;
                // Each block takes the color of the pixel pixelSize to the right of and below its
                // corner, pulled back to stay inside the image; example: image width 100,
                // pixelSize 8 and x 96 give 96 + 8 >= 100, so the offset becomes 3 and column 99
                // is sampled.
                if (x + wOffset >= imageWidth) wOffset = imageWidth - x - 1;
                if (y + hOffset >= imageHeight) hOffset = imageHeight - y - 1;

                if (wOffset < 0) wOffset = 0;
                if (hOffset < 0) hOffset = 0;

                // If the pixel read throws, the block is drawn with color 0, which is fully
                // transparent.
                int color = 0;
                try {
                    color = src.getPixel(x + wOffset, y + hOffset);
                } catch (Throwable t) {
                }

                paint.setColor(color);

                RectF rf = new RectF(x - r.left, y - r.top, x - r.left + pixelSize, y - r.top + pixelSize);
                canvas.drawRect(rf, paint);

                y += pixelSize;
            }
            x += pixelSize;
        }

        return pixelated;
    }

    private void addPathPoint(PointF point) {
        if (path != null) {
            path.lineTo(point.x, point.y);
        }
    }

    /**
     * Clears the stroke state so onDraw stops painting the overlay and the next touch down starts
     * a new path.
     */
    private void resetDrawing() {
        drawing = false;
        touchPoint = null;
        path = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                path = new Path();
                touchPoint = point;
                path.moveTo(point.x, point.y);
                point.x++;
                addPathPoint(point);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no path, such as one after a stroke was reset, is ignored.
                if (path != null) {
                    addPathPoint(point);
                }
                break;
            case MotionEvent.ACTION_UP:
                addPathPoint(point);
                path.setLastPoint(point.x, point.y);

                Path src = path;

                // The copy is converted to image pixels so the bounds, mask and compositing all
                // work on the image rather than on the view.
                Path scaled = new Path(src);
                scaled.transform(new Matrix(scaleMatrix));

                RectF bounds = new RectF();
                scaled.computeBounds(bounds, true);

                // Bounds are padded by the brush size and then clamped to the image; example: a
                // left edge of 5 with a brush of 20 becomes 0.
                int offset = brushSize;
                bounds.left = Math.max(bounds.left - offset, 0);
                bounds.top = Math.max(bounds.top - offset, 0);

                bounds.right = Math.min(bounds.right + offset, imageSize.x);
                bounds.bottom = Math.min(bounds.bottom + offset, imageSize.y);

                Bitmap res = pixelate(pixelatedBitmap, new Rect(
                        (int) bounds.left,
                        (int) bounds.top,
                        (int) bounds.right,
                        (int) bounds.bottom
                ));

                // Getting the width/height of the rectangle could have 0 or
                // less values, because this is a record of where the user touched
                int w = Math.abs((int) bounds.width());
                int h = Math.abs((int) bounds.height());

                Bitmap mask = null;

                // A mask is built only for a non-empty area; without one, the edit bitmap is left
                // unchanged.
                if (w > 0 && h > 0) {
                    mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(mask);
                    Matrix matrix = new Matrix();
                    // Shifting the path by the origin of the padded bounds puts it in the mask's
                    // own coordinates, which matches where pixelate placed the blocks.
                    matrix.setTranslate(-bounds.left, -bounds.top);
                    scaled.transform(matrix);
                    canvas.drawColor(0);

                    Paint paint = new Paint();
                    paint.setColor(0xFFFFFFFF);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    // The brush width is converted to image pixels (example: a brush of 40 at
                    // scale 2 gives 20), and filling and then stroking covers both the inside of
                    // the path and its outline.
                    paint.setStrokeWidth(this.brushSize / scale);

                    canvas.drawPath(scaled, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(scaled, paint);
                }

                if (mask != null) {
                    Canvas canvas = new Canvas(res);

                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // DST_IN keeps each pixelated pixel only where the mask is opaque, so blocks
                    // outside the stroke become transparent.
                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(mask, 0, 0, p);
                    CachedShape shape = new CachedShape();
                    shape.bitmap = res;
                    shape.bounds = bounds;
                    shape.path = scaled;

                    resetDrawing();

                    // The stroke result is drawn onto a mutable copy at the origin of the bounds,
                    // undoing the shift used by pixelate and the mask; the copy then replaces the
                    // edit bitmap.
                    Bitmap doubleCheck = pixelatedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas compose = new Canvas(doubleCheck);
                    Matrix matrix = new Matrix();
                    matrix.setTranslate(shape.bounds.left, shape.bounds.top);
                    compose.drawBitmap(shape.bitmap, matrix, null);

                    pixelatedBitmap = doubleCheck;

                    // Showing the edit bitmap makes it the source and recomputes the dimensions
                    // from it.
                    setImage(pixelatedBitmap);

                    callback.onPixelated();
                }

                break;
            default:
                break;
        }
        // Redraws after every event so the overlay follows the finger and disappears after
        // release.
        invalidate();
        return true;
    }

    public void setImage(Bitmap bmp) {
        AppUtils.logError();
        setImageBitmap(bmp);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        clearSourceBitmap();
        sourceBitmap = bitmap;
        updateDimensions();
        super.setImageBitmap(bitmap);
        hasImage = true;
    }

    public Bitmap getPixeletedImage() {
        return pixelatedBitmap;
    }

    /**
     * The image dimensions come from original, while strokes are sampled from pixelated and
     * written into it, so the two are treated as the same size.
     */
    public final void setBitmaps(final Bitmap original, final Bitmap pixelated, OnPixelateListener callback) {
        clearSourceBitmap();
        resetDrawing();
        this.sourceBitmap = original;
        this.pixelatedBitmap = pixelated;
        updateDimensions();
        super.setImageBitmap(original);
        hasImage = true;
        this.callback=callback;
    }


}
