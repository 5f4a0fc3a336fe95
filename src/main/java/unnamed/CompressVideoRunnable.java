/*
 * Runs on the video compressor thread that CompressVideoTask.execute posts to, and chooses how the
 * step proceeds. When a non-empty compressed file already exists, it is reused and only copied
 * into place through compressVideo. Otherwise the original media file must exist and be non-empty
 * before compressVideoFile compresses it, and a missing or empty original fails the step.
 */
package unnamed;

import android.content.Context;

import java.io.File;

final class CompressVideoRunnable implements Runnable {
    CompressVideoRunnable(final CompressVideoTask outerTask, final Context context, final UploadStepCallback callback) {
        this.outerTask = outerTask;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        File compressed = CompressVideoTask.getCompressedFile(this.outerTask.message);
        if (!compressed.exists() || compressed.length() <= 0) {
            File original = CompressVideoTask.getExistingMediaFile(this.outerTask.message);
            if (original != null && original.exists() && original.length() > 0) {
                this.outerTask.compressVideoFile(this.context, this.outerTask.message, this.callback, original);
            } else {
                AppUtils.logError();
                this.callback.onStepFailed();
            }
        } else {
            this.outerTask.compressVideo(this.context, compressed, this.outerTask.message, this.callback);
        }
    }

    final CompressVideoTask outerTask;
    final Context context;
    final UploadStepCallback callback;
}
