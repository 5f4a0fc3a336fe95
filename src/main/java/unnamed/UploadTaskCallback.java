/*
 * Base handler for the end of an upload's preparation steps: onReady hands the message's file to
 * the subclass's uploadFile. Failure, cancel, or a message with no upload file all go through
 * finishItem, which discards the upload and reports through finish.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.api.UploadIdResponse;
import com.solberen.blindspot.models.MessageObj;

import java.io.File;

public abstract class UploadTaskCallback implements UploadPrepareListener {
    private UploadRegistry uploadManager;

    public UploadTaskCallback(UploadRegistry uploadManager) {
        this.uploadManager = uploadManager;
    }

    private void finishItem(Context context, MessageObj message) {
        this.uploadManager.removePrepareTask(message);
        UploadManager.discardUpload(message, context);
        this.finish(context, message, this.uploadManager.getUploadCallback(message));

        // This sync status 2 write runs after finish returns; in TaskUploadCallback that is after
        // the next queued item has been started.
        new MessageUpdateBuilder(context, message).setSyncStatus(2);
    }

    @Override
    public final void onReady(Context context, MessageObj messageObj, UploadIdResponse uploadIdResponseObj) {
        new StringBuilder("UPLOAD UploadManager.onTaskReady() --> called for messageId: ").append(messageObj.messageLocalId);

        AppUtils.logDebug();
        this.uploadManager.removePrepareTask(messageObj);
        // A message that isQueued reports is ended without uploading.
        if (this.uploadManager.isQueued(messageObj)) {
            finishItem(context, messageObj);
        } else if (!(this.uploadManager.hasUploadResponse(messageObj))) {
            File uploadFile = messageObj.getUploadFile();
            if (uploadFile != null) {
                uploadFile(context, uploadFile, uploadIdResponseObj);
            } else {
                this.finishItem(context, messageObj);
            }
        }
    }

    @Override
    public final void onFailed(Context context, MessageObj messageObj) {
        finishItem(context, messageObj);
    }

    @Override
    public final void onCanceled(Context context, MessageObj messageObj) {
        finishItem(context, messageObj);
    }

    abstract void finish(Context context, MessageObj messageObj, UploadCallback callback);

    abstract void uploadFile(Context context, File filePath, UploadIdResponse uploadId);
}
