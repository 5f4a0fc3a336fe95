/*
 * Receives the result of ThumbnailTask's asynchronous image compression and reports it to the step
 * callback. Cancellation takes precedence on both the success and the error path. A non-null Uri
 * becomes the message's previewImagePath, in memory and in the stored record, before the step
 * completes. A null Uri or an error fails the step.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.solberen.blindspot.models.MessageObj;

final class ThumbnailCallback implements CompressListener {
    ThumbnailCallback(final ThumbnailTask outerTask, final UploadStepCallback callback, final MessageObj message, final Context context) {
        this.outerTask = outerTask;
        this.callback = callback;
        this.message = message;
        this.context = context;
    }

    @Override
    public final void onSuccess(Uri compressedUri) {
        if (this.outerTask.isCancelled()) {
            this.callback.onStepCancelled();
        } else if (compressedUri != null) {
            // The path is set on the message object before setMessage, so the rest of the
            // preparation chain continues with the updated preview.
            this.message.mediaData.previewImagePath = compressedUri.getPath();
            new MessageUpdateBuilder(this.context, this.message)
                    .setPreviewPath(compressedUri.getPath())
                    .build();
            this.callback.setMessage(this.message);
            this.callback.onStepCompleted();
        } else {
            this.callback.onStepFailed();
        }
    }

    @Override
    public final void onError() {
        if (this.outerTask.isCancelled()) {
            this.callback.onStepCancelled();
        } else {
            this.callback.onStepFailed();
        }
    }

    final ThumbnailTask outerTask;
    final UploadStepCallback callback;
    final MessageObj message;
    final Context context;
}
