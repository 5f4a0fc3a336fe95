package com.solberen.blindspot.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;

import com.solberen.blindspot.aws.MediaUtils;
import unnamed.DeviceConfig;
import com.solberen.blindspot.managers.StorageManager;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.MessageObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * JPEG quality on the 0-100 scale, used by the compressBitmap overloads that take no explicit
     * quality.
     */
    public static final int COMPRESSION_QUALITY = 50;

    /**
     * gets point of image sizes, ie. Point(100,100) --> width * height
     */
    public static Point sizeBitmap(Context context, Uri srcUri) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated. If the content can't be
        // decoded, the reported width and height are -1.
        options.inJustDecodeBounds = true;
        ParcelFileDescriptor pdf = null;
        try {
            pdf = context.getContentResolver().openFileDescriptor(srcUri, "r");
            BitmapFactory.decodeFileDescriptor(pdf.getFileDescriptor(), null, options);
            int height = options.outHeight;
            int width = options.outWidth;
            return new Point(width, height);
        } finally {
            if (null != pdf) {
                try {
                    pdf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Get a bitmap from the Media Provider using a content:// URI
     */
    public static Bitmap  bitmapFromContentProvider(Context context, Uri srcUri) throws FileNotFoundException {

        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        ParcelFileDescriptor pdf = null;

        try {
            pdf = context.getContentResolver().openFileDescriptor(srcUri, "r");
            bmp = BitmapFactory.decodeFileDescriptor(pdf.getFileDescriptor(), null, options);

        } catch (Throwable t) {
            if (null != pdf) {
                try {
                    pdf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Any failure while opening or decoding first closes the descriptor, then propagates
            // unchanged to the caller.
            throw t;
        }

        // The descriptor is closed on every path. The result is null when the content can't be
        // decoded as an image.
        if (null != bmp) {
            if (pdf != null) {
                try {
                    pdf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bmp;

        } else {

            if (pdf != null) {
                try {
                    pdf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    }

    /**
     * gets point of image sizes, ie. Point(100,100) --> width * height
     */
    public static Point sizeBitmap(File file) throws FileNotFoundException
    {
        // decodeFile does not throw for a missing file, so absence is turned into an exception
        // here.
        if(!file.exists())
        {
            throw new FileNotFoundException();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int height = options.outHeight;
        int width = options.outWidth;
        return new Point(width,height);
    }

    /**
     * Parses "width*height", e.g. "640*480" gives Point(640, 480). Any other shape or a
     * non-numeric part gives Point(0, 0). size must not be null.
     */
    public static Point buildSizeFromString(String size)
    {
        String[] sizes=size.split("\\*");
        if(sizes!=null && sizes.length==2)
        {
            try
            {
                int w=Integer.parseInt(sizes[0]);
                int h=Integer.parseInt(sizes[1]);
                return new Point(w,h);
            }catch (NumberFormatException e)
            {
                Utils.loge("BitmapUtils buildSizeFromString --> couldn't turn string: " + sizes[0] + " &" + sizes[1] + " to sizes");
            }
        }
        return new Point(0,0);
    }




    /**
     * Compress thumbnail to desired compress quality.
     *
     * @param fromPath Original bitmap.
     * @return The decoded bitmap, or null if decoding failed.
     */
    @CheckResult
    @Nullable
    public static Bitmap compressBitmap(Uri fromPath) {
        return compressBitmap(fromPath, COMPRESSION_QUALITY);
    }

    /**
     * Compress thumbnail to desired compress quality.
     *
     * @param fromPath Original bitmap.
     * @param quality  Quality of photo compression (between 0 - 100, the higher, the better quality)
     * @return The decoded bitmap, or null if decoding failed.
     */
    @CheckResult
    @Nullable
    public static Bitmap compressBitmap(Uri fromPath, int quality) {
        // Only the URI's path is decoded as a file path, so fromPath must point at a local file.
        Bitmap raw = BitmapFactory.decodeFile(fromPath.getPath());
        if (raw != null) return compressBitmap(raw, quality);
        else return null;
    }

    /**
     * Compress thumbnail to desired compress quality.
     *
     * @param from Original bitmap.
     * @return The given bitmap.
     */
    @CheckResult
    public static Bitmap compressBitmap(Bitmap from) {
        return compressBitmap(from, COMPRESSION_QUALITY);
    }

    @CheckResult
    public static Bitmap compressBitmap(Bitmap from, int quality) {
        // This always returns the bitmap it was given, never a new one, and the JPEG bytes only go
        // to the in-memory stream. An OutOfMemoryError while encoding is logged and swallowed.
        Bitmap out = from;
        ByteArrayOutputStream stream = null;
        try {
            try {
                stream = new ByteArrayOutputStream();
                from.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            } catch (OutOfMemoryError e) {
                Utils.loge("BitmapUtils compressBitmap --> Out Of Memory!!!!!!!!!!!!!");
            }
        } finally {
            IOUtils.closeAndFlush(stream);
        }
        return out;
    }


    /**
     * Get the optimized size to decode a bitmap based on image res and needed res.
     *
     * @param options   Bitmap with <code>inJustDecodeBounds=true</code>
     * @param reqWidth  Requested bitmap width
     * @param reqHeight Requested bitmap height
     * @return Sample size int value to be used with {@link android.graphics.BitmapFactory}
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // A value of 1 means decode at full size. It is returned unchanged when the image already
        // fits in both directions.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Doubling stops as soon as either halved side would no longer exceed its request, so
            // both decoded sides stay at least the requested size. Example: 4000x3000 with a
            // 1000x1000 request gives halves 2000 and 1500. Since 1500/2 = 750 is not above 1000,
            // the result is 2 and the decode is 2000x1500.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    public static MediaItemData.MediaMetaData getMetaData(Context context, int type, Uri vidPath) {

        MediaItemData.MediaMetaData metaData = new MediaItemData.MediaMetaData();
        // -1 marks a value that could not be read. Images always keep -1 as their duration.
        int size = -1;
        int duration = -1;

        if (DeviceConfig.hasJellyBean) {
            // The cursor supplies only the size, converted from bytes to KB by integer division,
            // e.g. 2,560,000 bytes becomes 2500.
            Cursor cursor = context.getContentResolver().query(vidPath, new String[]{MediaStore.MediaColumns.SIZE}, null, null, null, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    if (!cursor.isNull(0)) {
                        size = cursor.getInt(0) / 1024;
                    }
                } else {
                    // When the resolver returns no row, the size falls back to the file's length
                    // in KB as read from disk.
                    File file = new File(vidPath.getPath());
                    if (file.exists()) {
                        size = (int) (file.length() / 1024);

                    }
                }

                if (type != Definitions.MediaTypes.IMAGE) {
                    MediaPlayer mp = MediaPlayer.create(context, vidPath);
                    if (mp != null) {
                        duration = mp.getDuration();
                        mp.release();
                    }
                }

                // Width and height are always recorded as 1280, whatever the media's real
                // dimensions.
                metaData = new MediaItemData.MediaMetaData(size, duration,
                                                           1280,
                                                           1280);

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Cursor cursor = null;
            try {
                // The column order here fixes the indexes read below: 0 is duration, 1 is size.
                String[] proj = {MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

                cursor = context.getContentResolver().query(vidPath, proj, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    duration = cursor.getInt(0);
                    size = cursor.getInt(1);
                }

                metaData = new MediaItemData.MediaMetaData(size, duration,
                                                           1280,
                                                           1280);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return metaData;
    }


    /**
     * Scale a bitmap down
     *
     * @param realImagePath The file path to the bitmap
     * @param newWidth      New scaled with
     * @param newHeight     New scaled height
     * @param filter        Should bitmap be filtered
     * @return The scaled down bitmap. Or null if source is null or created scaled bitmap is null.
     */
    @Nullable
    public static Bitmap scaleDown(Uri realImagePath, int newWidth, int newHeight, boolean filter) {
        if (realImagePath == null) return null;
        Bitmap raw = BitmapFactory.decodeFile(realImagePath.getPath());
        if (raw == null) return null;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(raw, newWidth, newHeight, filter);
        // The full-size decode is recycled once scaled, unless the scale returned it because it
        // already had the size.
        if (scaledBitmap != raw) {
            raw.recycle();
        }
        return scaledBitmap;
    }

    /**
     * Scale a bitmap down
     *
     * @param realImage The bitmap
     * @param newWidth  New scaled with
     * @param newHeight New scaled height
     * @param filter    Should bitmap be filtered
     * @return The scaled down bitmap. Or null if source is null.
     */
    @Nullable
    public static Bitmap scaleDown(Bitmap realImage, int newWidth, int newHeight, boolean filter) {
        Bitmap newImage = null;
        if (realImage != null) {
            newImage = Bitmap.createScaledBitmap(realImage, newWidth, newHeight, filter);
            // The source is recycled unless it already had the size and is returned, so callers
            // must not draw or reuse realImage after this call.
            if (newImage != realImage) {
                realImage.recycle();
            }
        }
        return newImage;
    }

    /**
     * Scale a bitmap down
     *
     * @param realImage The bitmap
     * @param filter    Should bitmap be filtered
     * @return The scaled down bitmap. Or null if source is null.
     */
    @Nullable
    public static Bitmap scaleDown(Bitmap realImage, boolean filter) {
        // The target size comes from DeviceConfig.contentWidth and mediaItemHeight.
        return scaleDown(realImage, DeviceConfig.contentWidth, DeviceConfig.contentHeight, filter);
    }

    /**
     * Create a bitmap from uri, compress it and resize it.
     *
     * @param context  Context
     * @param imageUri Bitmap URI.
     * @param reqWidth Minimum width desired.
     * @param reqwidth Minimum height desired.
     * @return Decoded bitmap or null if decoding failed.
     */
    @Nullable
    public static Bitmap compressAndResizeFromLocalFile(Context context, Uri imageUri, int reqWidth, int reqwidth, int quality) throws FileNotFoundException {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String filePath = new File(imageUri.getPath()).getAbsolutePath();
        // This bounds-only pass reads the header without allocating pixels, so the sample size can
        // be chosen before the full decode. reqwidth is passed as the height bound.
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqwidth);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds has to be false again here. Otherwise this second decode only fills
        // in the bounds and returns no pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap != null) return compressBitmap(bitmap, quality);
        else return null;
    }

    public static File saveBitmap(Bitmap bitmap,MessageObj message)
    {
        String fileName = MediaUtils.getMediaShareFileName(message);
        File file = new File(StorageManager.photoDirectoryPublicPath, fileName);
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            // Saved at quality 80, not COMPRESSION_QUALITY. An existing file with the same name is
            // overwritten.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                file = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Null tells the caller that the save failed.
            file = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
