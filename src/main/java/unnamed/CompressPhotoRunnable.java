/*
 * Runs on the photo compressor thread that CompressPhotoTask.execute posts to. It scales the
 * original image into the compressed file, stores the resulting path on the shared message and in
 * the stored record, then reports the outcome to the step callback. The start time is written into
 * the outer task so the elapsed time can be measured from there. Cancellation is checked only
 * after compression has finished, so a cancelled upload still compresses and records its path
 * before it reports onStepCancelled.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

final class CompressPhotoRunnable implements Runnable {
    CompressPhotoRunnable(final CompressPhotoTask outerTask, final File original, final File compressed, final Context context, final UploadStepCallback callback) {
        this.outerTask = outerTask;
        this.original = original;
        this.compressed = compressed;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AppUtils.logDebug();
        this.outerTask.startTime = System.currentTimeMillis();
        // withSize(1280, 1280) bounds the output size; a null Uri means compression failed and
        // selects the failure branch below.
        Uri compressedUri = new ImageCompressor(this.original, this.compressed).withSize(1280, 1280).withDefaults().compress();
        if (compressedUri != null) {
            String.format("UPLOAD - CompressPhotoTask.execute() --> success, time: %s", String.valueOf(System.currentTimeMillis() - this.outerTask.startTime));
            AppUtils.logDebug();

            // Success
            this.outerTask.message.uploadPath = compressedUri.getPath();
            new MessageUpdateBuilder(this.context, this.outerTask.message)
                    .setUploadPath(compressedUri.getPath())
                    .build();

            // A cancelled upload keeps the new upload path already saved above; only the callback
            // that is reported differs.
            if (this.outerTask.isCancelled()) {
                this.callback.onStepCancelled();
            } else {
                this.callback.setMessage(this.outerTask.message);
                this.callback.onStepCompleted();
            }
        } else {
            //Failed
            String.format("UPLOAD - CompressPhotoTask.execute() --> failure, time: %s", String.valueOf(System.currentTimeMillis() - this.outerTask.startTime));
            AppUtils.logDebug();

            if (this.outerTask.isCancelled()) {
                this.callback.onStepCancelled();
            } else {
                this.callback.onStepFailed();
            }
        }
    }

    final CompressPhotoTask outerTask;
    final File original;
    final File compressed;
    final Context context;
    final UploadStepCallback callback;
}
