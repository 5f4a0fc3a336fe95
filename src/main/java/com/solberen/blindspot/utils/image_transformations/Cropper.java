package com.solberen.blindspot.utils.image_transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.WorkerThread;

import unnamed.DeviceConfig;
import com.solberen.blindspot.utils.Utils;

public class Cropper {

    // crops bitmap to requested size (top of the bitmap is used as anchor).
    @WorkerThread
    public static Bitmap cropTop(Bitmap bitmap) {
        return cropTop(bitmap, DeviceConfig.contentWidth, DeviceConfig.contentHeight);
    }

    // crops bitmap to requested size (top of the bitmap is used as anchor).
    @WorkerThread
    public static Bitmap cropTop(Bitmap bitmap, int width, int height) {
        Bitmap croppedBitmap;
        if (bitmap == null) {
            Utils.loge("Cropper.cropTop() --> called with null bitmap!");
            croppedBitmap = null;
        } else {
            float scaleX = (float) width / bitmap.getWidth();
            float scaleY = (float) height / bitmap.getHeight();
            float scale = Math.max(scaleX, scaleY);

            // Compute the size and left coordinate of the scaled bitmap
            float scaledWidth = scale * bitmap.getWidth();
            float scaledHeight = scale * bitmap.getHeight();
            float scaledLeft = (width - scaledWidth) / 2;

            RectF targetRect = new RectF(scaledLeft, 0, scaledLeft + scaledWidth, scaledHeight);

            croppedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());

            if (croppedBitmap != null) {
                Canvas canvas = new Canvas(croppedBitmap);
                canvas.drawBitmap(bitmap, null, targetRect, null);

                // On success the source is recycled, so callers must use only the returned bitmap.
                // If createBitmap fails, the uncropped source is returned instead.
                bitmap.recycle();
            } else {
                Utils.loge("Cropper.cropTop() --> failed to generate bitmap!");

                croppedBitmap = bitmap;
            }
        }

        return croppedBitmap;
    }
}
