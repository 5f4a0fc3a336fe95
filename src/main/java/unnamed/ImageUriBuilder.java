/*
 * Produces a bitmap from an ImageCompressor's source file or in-memory bitmap, optionally shrunk,
 * saves it to the compressor's output file and returns that file's URI. A file source is preferred
 * when present; with resizing it is decoded in two passes, first for bounds only, then with a
 * sample size from BitmapUtils.calculateInSampleSize. Any failure to get a bitmap or a non-empty
 * saved file yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

public final class ImageUriBuilder {

    private final ImageCompressor params;
    /**
     * Taken from the compressor's keepAspect flag and passed as the last argument of
     * StorageUtils.saveBitmapToFile.
     */
    private final boolean useOrientation;

    /**
     * Delegates to the private constructor; the byte argument is ignored.
     */
    ImageUriBuilder(ImageCompressor config, byte unused)
    {
        this(config);
    }

    private ImageUriBuilder(ImageCompressor config)
    {
        params = config;
        useOrientation = config.keepAspect;
    }

    public final Uri toUri() {

        Bitmap b = null;
        if (params.resize) {
            int rMax = params.maxWidth;
            int sMax = params.maxHeight;
            // A file missing on disk falls back to the in-memory bitmap.
            if (params.sourceFile != null && params.sourceFile.exists()) {

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(params.sourceFile.getAbsolutePath(), options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, rMax, sMax);
                options.inJustDecodeBounds = false;
                b = BitmapFactory.decodeFile(params.sourceFile.getPath(), options);
            } else {
                Bitmap candidate = params.bitmap;
                if (candidate != null) {
                    // Stretches to exactly the max width and height, ignoring aspect ratio. The
                    // original is recycled afterwards and must not be used again, unless the scale
                    // returned it because it already had that size.
                    b = Bitmap.createScaledBitmap(candidate, rMax, sMax, false);
                    if (b != candidate) {
                        candidate.recycle();
                    }
                }
            }
        } else {
            if (params.sourceFile != null) {
                // Decoded at full size with only a null check on the file, so a missing file gives
                // a null bitmap and a null result.
                b = BitmapFactory.decodeFile(params.sourceFile.getAbsolutePath());

            } else {
                b = params.bitmap;
            }
        }

        if (b != null)
        {
            File saved = StorageUtils.saveBitmapToFile(b, params.outputFile, params.quality, useOrientation);
            //noinspection IfMayBeConditional
            if (saved != null && saved.exists() && saved.length() > 0)
            {
                return Uri.fromFile(saved);
            }
            else
            {
                return null; //saving the bitmap failed
            }
        }
        else
        {
            return null;
        }
    }
}
