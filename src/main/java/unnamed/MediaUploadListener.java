/*
 * Tracks one S3 transfer for a message and turns its state into the message's sync status and UI
 * refresh events. Every TransferListener callback ends in updateProgress, which re-reads the
 * observer's state from UploadManager, so the same handling runs whichever event fired. Terminal
 * outcomes go to the subclass through onFinished or onFailed, each given the message's registered
 * UploadCallback.
 */
package unnamed;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.models.MessageObj;

public abstract class MediaUploadListener implements TransferListener {
    private final Context context;
    private final String mediaId;
    private final MessageObj message;
    private final UploadRegistry uploadManager;
    /**
     * Set on the first COMPLETED state so that later callbacks for the same transfer do not finish
     * the item twice.
     */
    private boolean completed = false;
    /**
     * Application context for the status updates and refresh events; the passed context still goes
     * to the subclass hooks.
     */
    private final Context appContext;

    public MediaUploadListener(Context context, MessageObj message, UploadRegistry uploadManager) {
        this.context = context;
        this.message = message;
        this.uploadManager = uploadManager;
        this.mediaId = message.mediaData.mediaId;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onError(int id, Exception e) {
        new StringBuilder("AmazonUploadListener.onError() --> error while uploading file, error id: ").append(id).append(" exception: ");
        AppUtils.logException();
        updateProgress();
    }

    @Override
    public void onProgressChanged(int id, long current, long total) {
        updateProgress();
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        updateProgress();
    }

    private void updateProgress() {
        MediaProgressData progress = UploadManager.getProgress(message);
        TransferObserver transferObserver = UploadManager.getUploadObserver(message);

        // With no observer the transfer cannot be tracked, so the item is finished to let the
        // queue move on.
        if (transferObserver == null) {
            new StringBuilder("AmazonUploadListener.updateData() --> cannot find transferObserver for mid: ").append(mediaId);
            AppUtils.logError();

            UploadCallback uploadCallback = uploadManager.getUploadCallback(message);
            onFinished(context, message, uploadCallback);
            return;
        }
        // Only FAILED, CANCELED, IN_PROGRESS and COMPLETED are handled; any other state, such as
        // WAITING, changes nothing.
        TransferState state = transferObserver.getState();
        // Failure and cancel both record sync status 2 and end through onFinished, not onFailed.
        if (state.equals(TransferState.FAILED) || state.equals(TransferState.CANCELED)) {
            new MessageUpdateBuilder(appContext, message).setSyncStatus(2);
            UploadCallback uploadCallback = uploadManager.getUploadCallback(message);
            onFinished(context, message, uploadCallback);
        } else if (state.equals(TransferState.IN_PROGRESS)) {
            // Progress is the transferred fraction; for example, 256000 of 1024000 bytes gives
            // 0.25.
            progress.progress = ((float) transferObserver.getBytesTransferred()) / ((float) transferObserver.getBytesTotal());
            // The first progress event moves sync status from 0 to 1; later events leave it alone.
            if (message.mediaData.syncStatus == 0) {
                new MessageUpdateBuilder(appContext, message).setSyncStatus(1);
            }

            EventDispatcher.sendRefreshWithText(appContext, message, "PROGRESS_CHANGED");
        } else if (state.equals(TransferState.COMPLETED)) {
            // the completion is handled only once per transfer
            if (!completed) {
                completed = true;
                // When isQueued reports the message, the completed transfer ends through
                // onFinished. Otherwise sync status becomes 3 and the subclass's onFailed runs.
                if (uploadManager.isQueued(message)) {
                    AppUtils.logDebug();

                    UploadCallback uploadCallback = uploadManager.getUploadCallback(message);
                    onFinished(context, message, uploadCallback);
                } else {
                    new MessageUpdateBuilder(appContext, message).setSyncStatus(3);
                    UploadCallback uploadCallback = uploadManager.getUploadCallback(message);
                    onFailed(context, message, uploadCallback);
                }
            }
        }
    }

    protected abstract void onFinished(Context context, MessageObj message, UploadCallback callback);

    protected abstract void onFailed(Context context, MessageObj message, UploadCallback callback);
}
