/*
 * Configures an image compression job from either an in-memory Bitmap or a source File, writing to
 * a fixed output File. Setters return this for chaining. The whole configured object is handed to
 * ImageUriBuilder, which produces the Uri on the calling thread through compress or on a worker
 * thread through compressAsync.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

public final class ImageCompressor {
    private boolean defaultsApplied;
    Bitmap bitmap;
    File sourceFile;
    final File outputFile;
    boolean resize;
    int maxWidth;
    int maxHeight;
    boolean keepAspect;
    int quality = 80;

    public ImageCompressor(final Bitmap bitmap, final File outputFile) {
        this.bitmap = bitmap;
        this.outputFile = outputFile;
    }

    public ImageCompressor(final File sourceFile, final File outputFile) {
        this.sourceFile = sourceFile;
        this.outputFile = outputFile;
    }

    /**
     * Records that defaults were requested and sets quality to 80, which is also its starting
     * value.
     */
    public final ImageCompressor withDefaults() {
        defaultsApplied = true;
        quality = 80;
        return this;
    }

    /**
     * Sizes that are zero or negative are rejected: the error is logged, and resize and the limits
     * keep their previous values.
     */
    public final ImageCompressor withSize(final int width, final int height) {
        if (width > 0 && height > 0) {
            resize = true;
            maxWidth = width;
            maxHeight = height;
        } else {
            AppUtils.logError();
        }
        return this;
    }

    public final Uri compress() {
        return new ImageUriBuilder(this, (byte) 0).toUri();
    }

    public final AsyncTask<Void, Void, Uri> compressAsync(final CompressListener callback) {
        AsyncTask<Void, Void, Uri> task = new UriLoadTask(new ImageUriBuilder(this, (byte) 0),
                                                          callback);
        // THREAD_POOL_EXECUTOR lets several compressions run in parallel instead of queuing on
        // AsyncTask's serial default. The task is returned so the caller can keep or cancel it.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        return task;
    }
}
