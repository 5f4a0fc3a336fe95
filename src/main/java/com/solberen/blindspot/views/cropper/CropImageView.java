package com.solberen.blindspot.views.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.CropShape;

/**
 * Shows a bitmap fitted in the view with a crop window over it (CropOverlayView); gives back the
 * part of the bitmap under the window, as a rectangle or cut to an oval.
 */
public class CropImageView extends FrameLayout {

    private ImageView imageView;
    public CropOverlayView cropOverlayView;
    private Bitmap bitmap;
    /** where the bitmap is drawn, in view coordinates */
    private final RectF bitmapRect = new RectF();
    private final Matrix imageMatrix = new Matrix();

    public int aspectRatioX = 1;
    public int aspectRatioY = 1;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cropOverlayView = new CropOverlayView(context);
        addView(cropOverlayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutBitmap();
    }

    /**
     * Fits the bitmap into the view, centred, and tells the overlay where it lies.
     */
    private void layoutBitmap() {
        int width = getWidth();
        int height = getHeight();
        if (bitmap == null || width == 0 || height == 0) {
            return;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float drawnWidth = bitmap.getWidth() * scale;
        float drawnHeight = bitmap.getHeight() * scale;
        float left = (width - drawnWidth) / 2;
        float top = (height - drawnHeight) / 2;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(left, top);
        imageView.setImageMatrix(imageMatrix);
        bitmapRect.set(left, top, left + drawnWidth, top + drawnHeight);
        cropOverlayView.setBitmapRect(bitmapRect);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        cropOverlayView.initialized = false;
        layoutBitmap();
        requestLayout();
    }

    public void setCropShape(CropShape cropShape) {
        cropOverlayView.setCropShape(cropShape);
    }

    /**
     * @param guidelines 0 none, 1 while the window is touched, 2 always
     */
    public void setGuidelines(int guidelines) {
        cropOverlayView.setGuidelines(guidelines);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        cropOverlayView.setFixedAspectRatio(fixedAspectRatio);
    }

    /**
     * Puts the crop window back on the whole image.
     */
    public void reset() {
        cropOverlayView.initialized = false;
        if (bitmapRect.width() > 0 && bitmap != null) {
            cropOverlayView.initCropWindow();
        }
        cropOverlayView.invalidate();
    }

    /**
     * Turns the bitmap by the given degrees clockwise and puts the window back on it.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * @return the part of the bitmap under the crop window, at the bitmap's own resolution
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || bitmapRect.width() <= 0) {
            return bitmap;
        }
        RectF crop = cropOverlayView.cropRect;
        float scale = bitmap.getWidth() / bitmapRect.width();
        int x = Math.max(0, Math.round((crop.left - bitmapRect.left) * scale));
        int y = Math.max(0, Math.round((crop.top - bitmapRect.top) * scale));
        int width = Math.min(bitmap.getWidth() - x, Math.round(crop.width() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(crop.height() * scale));
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /**
     * @return the cropped image cut to the oval inscribed in it; outside is transparent
     */
    public Bitmap getCroppedOvalImage() {
        Bitmap cropped = getCroppedImage();
        if (cropped == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return output;
    }
}
