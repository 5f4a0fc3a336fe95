/*
 * Ends an item's S3 transfer for UploadTask. Both hooks report to the message's UploadCallback
 * when one exists, then call task.onItemDone so the queue moves on.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

final class TransferCompletionListener extends MediaUploadListener {
    final UploadTask task;

    TransferCompletionListener(UploadTask task, Context context, MessageObj message, UploadRegistry uploadManager) {
        super(context, message, uploadManager);
        this.task = task;
    }

    @Override
    protected final void onFinished(Context context, MessageObj message, UploadCallback callback) {
        AppUtils.logDebug();
        if (callback != null) {
            Session session = Session.getFromMessage(context, message);
            callback.onDone(session, message);
        }
        this.task.onItemDone(context, message);
    }

    @Override
    protected final void onFailed(Context context, MessageObj message, UploadCallback callback) {
        Session session;
        // When isQueued reports the message, the outcome is reported as done rather than as an
        // error.
        if (this.task.uploadManager.isQueued(message)) {
            AppUtils.logDebug();
            if (callback != null) {
                session = Session.getFromMessage(context, message);
                callback.onDone(session, message);
            }
            this.task.onItemDone(context, message);
            return;
        }
        AppUtils.logDebug();
        session = Session.getFromMessage(context, message);
        // Without a callback, the failed message goes to the task's RequestCreator through
        // sendMediaMessage instead.
        if (callback != null) {
            callback.onError(session, message);
        } else {
            this.task.callback.sendMediaMessage(session, message);
        }
        this.task.onItemDone(context, message);
    }
}
