/*
 * A Picasso transformation that first rotates a bitmap by the orientation the media store records
 * for its document Uri. It then scales the bitmap so it covers a target size, and crops the
 * overflow according to a crop type. transform calls fixOrientation, which reads the angle through
 * getExifOrientation, and uses getTop to place the scaled image vertically. Config holds the
 * target size and crop type, and also feeds key(), which Picasso uses to tell cached results
 * apart.
 */
package com.solberen.blindspot.utils.image_transformations;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import unnamed.DeviceConfig;
import com.solberen.blindspot.utils.Utils;
import com.squareup.picasso.Transformation;

public class PicassoCropTransformation implements Transformation {
    /**
     * Projection for the orientation query; it has a single column, which is read back at index 0.
     */
    private static final String CONTENT_ORIENTATION[] = new String[]{ImageColumns.ORIENTATION};

    private final Config config;
    private final Context context;
    private final Uri uri;

    public PicassoCropTransformation(final Context context, final Uri uri) {
        // The default config uses the device content size, with the top of the image as anchor.
        this.config = new Config(DeviceConfig.contentWidth, DeviceConfig.contentHeight, CropType.TOP);
        this.context = context;
        this.uri = uri;
    }

    public PicassoCropTransformation(final Config config, final Context context, final Uri uri) {
        this.config = config;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        // fixOrientation returns null when it applied no rotation, so the unrotated source is used
        // as is.
        Bitmap bitmap = fixOrientation(source);
        if (bitmap != null) {
            source.recycle();
        } else {
            bitmap = source;
        }

        // A size of 0 means keep the bitmap's own dimension. The resolved size stays local, so
        // config keeps 0 for later calls and for key().
        int width = config.mWidth == 0 ? bitmap.getWidth() : config.mWidth;
        int height = config.mHeight == 0 ? bitmap.getHeight() : config.mHeight;

        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        // The larger factor makes the scaled image cover both target sides, so one axis overflows
        // and gets cropped. Example: a 200x100 source into 100x100 gives scaleX 0.5 and scaleY 1,
        // so scale is 1. The scaled size is 200x100 and left is -50, which cuts 50 px from each
        // side.
        float scale = Math.max(scaleX, scaleY);

        // Compute the left and top coordinates of the scaled bitmap
        float scaledWidth = scale * bitmap.getWidth();
        float scaledHeight = scale * bitmap.getHeight();
        float scaledLeft = (width - scaledWidth) / 2;
        float scaledTop = getTop(scaledHeight, height);

        RectF targetRect = new RectF(scaledLeft, scaledTop, scaledLeft + scaledWidth, scaledTop + scaledHeight);

        // Drawing with a null source rect maps the whole bitmap into targetRect, and the canvas
        // clips whatever falls outside the output size.
        Bitmap output = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, null, targetRect, null);

        bitmap.recycle();

        return output;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private Bitmap fixOrientation(Bitmap source) {
        Bitmap bitmap = null;
        // When context or uri is null, no rotation is done and null is returned.
        if (uri == null || context == null) {
            Utils.loge("fixOrientation called with null param: " + (uri == null ? "uri " : "")
                    + (context == null ? " context" : ""));
        } else if (DeviceConfig.hasKitKat) {
            // Only document Uris on KitKat and later are checked; any other Uri is left unrotated.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                int orientation = getExifOrientation(context, uri);
                if (orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.preRotate(orientation);
                    // The result is sized to the rotated bounds, so a 90 degree angle swaps the
                    // width and height.
                    bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                    if (bitmap != source) {
                        source.recycle();
                    }
                }
            }
        }

        return bitmap;
    }

    @Override
    public String key() {
        return "GlideCropTransformation(width=" + config.mWidth + ", height=" + config.mHeight + ", cropType=" + config.mCropType + ")";
    }

    static int getExifOrientation(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            String documentId = DocumentsContract.getDocumentId(uri);
            // The id is split on colons, and the second piece is used as the row id in the media
            // store's external images table. An id with no colon throws
            // ArrayIndexOutOfBoundsException, which the catch below turns into 0.
            documentId = documentId.split(":")[1];

            cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, CONTENT_ORIENTATION, "_id = ?", new String[] { documentId },
                    null
            );
            // If no row matches, the orientation is unknown and is treated as 0, so no rotation
            // happens.
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }

            return cursor.getInt(0);
        } catch (RuntimeException ignored) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @param scaledHeight the full height after scaled
     * @param height the height of the output
     * @return top coordinate of the image for the chosen crop type
     */
    private float getTop(float scaledHeight, int height) {
        // Example: BOTTOM with height 100 and scaledHeight 150 gives top -50, so the upper 50px
        // are cut.
        float top = 0;
        switch (config.mCropType) {
            case BOTTOM:
                top = height - scaledHeight;
                break;
            case TOP:
                // default is top crop
                top = (float) 0.0;
                break;
            case CENTER:
                // CENTER splits the overflow evenly: height 100 with scaledHeight 150 gives top
                // -25, so 25 px are cut at the top and 25 px at the bottom.
                top = (height - scaledHeight) / 2;
                break;
        }

        return top;
    }

    public static class Config {
        private int mWidth;
        private int mHeight;
        /**
         * CENTER applies only when the two-argument constructor is used.
         */
        private CropType mCropType = CropType.CENTER;

        public Config(final int width, final int height) {
            this.mWidth = width;
            this.mHeight = height;
        }

        public Config(final int width, final int height, CropType cropType) {
            this.mWidth = width;
            this.mHeight = height;
            this.mCropType = cropType;
        }
    }

    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }
}
