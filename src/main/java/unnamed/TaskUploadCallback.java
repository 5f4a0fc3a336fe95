/*
 * Connects a prepared upload to UploadTask's serial queue: uploadFile starts the S3 transfer or
 * ends the item, and finish reports to the UploadCallback before advancing. Each branch reaches
 * task.onItemDone, either at once or through TransferCompletionListener when the transfer ends.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.api.UploadIdResponse;
import com.solberen.blindspot.aws.AmazonUploader;
import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import java.io.File;

final class TaskUploadCallback extends UploadTaskCallback {
    final UploadTask task;
    final MessageObj message;

    TaskUploadCallback(UploadTask task, UploadRegistry uploadManager, MessageObj message) {
        super(uploadManager);
        this.task = task;
        this.message = message;
    }

    @Override
    final void uploadFile(Context context, File filePath, UploadIdResponse uploadId) {
        // A message that isQueued reports is not uploaded; the queue just moves to the next one.
        if (this.task.uploadManager.isQueued(this.message)) {
            this.task.onItemDone(context, this.message);
        } else {
            UploadTask task = this.task;
            MessageObj message = this.message;
            new StringBuilder("UploadManager.uploadToAmazon() --> UPLOAD FILE: ").append(filePath.getAbsolutePath());
            AppUtils.logDebug();
            AmazonUploader.UploadResponse uploadData = AmazonUploader.upload(context, MediaUtils.getFileMimeType(message), uploadId, filePath);
            // A null upload result marks sync status 2 and advances the queue without attaching a
            // listener.
            if (uploadData == null) {
                AppUtils.logError();
                new MessageUpdateBuilder(context, message).setSyncStatus(2);
                task.onItemDone(context, message);
                return;
            }
            // Recording the response makes hasUploadResponse true, so runNextUpload and onReady
            // skip this message while it transfers.
            task.uploadManager.putUploadResponse(message, uploadData);
            uploadData.transferObserver.setTransferListener(new TransferCompletionListener(task, context, message, task.uploadManager));
        }
    }

    @Override
    final void finish(Context context, MessageObj message, UploadCallback callback) {
        // The callback is optional; the queue advances either way.
        if (callback != null) {
            Session session = Session.getFromMessage(context, message);
            callback.onDone(session, message);
        }
        this.task.onItemDone(context, message);
    }
}
