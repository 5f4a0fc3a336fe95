package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.solberen.blindspot.api.APIManager;
import com.solberen.blindspot.api.UploadIdResponse;
import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.models.MessageObj;

/**
 * Task to retrieve upload id (MID) from backend.
 * <p/>
 * Requires network connectivity, data is retrieved from REST API.
 * <p/>
 * Data saved: MID is saved into the message's mediaData.mediaId.
 */
public final class UploadIdTask extends UploadStep {

    /**
     * Get upload id (MID) for upload.
     *
     * @param registry        is the upload registry object
     * @param message         is the message object
     * @param networkChecker is the network checker object
     */
    public UploadIdTask(UploadRegistry registry, MessageObj message, ConnectivityHelper networkChecker) {
        super(registry, message);
        this.networkChecker = networkChecker;
    }

    @Override
    final boolean isNeeded() {
        return true;
    }

    @Override
    final void execute(final Context context, final UploadStepCallback callback) {
        // The network is checked before cancellation, so a cancelled message that is offline
        // reports failure, not cancellation.
        if (!ConnectivityHelper.isNetworkAvailable(context)) {
            callback.onStepFailed();
            return;
        }

        if (isCancelled()) {
            callback.onStepCancelled();
            return;
        }

        AppUtils.logDebug();
        // The request is asynchronous. Success goes to UploadIdListener and errors go to
        // UploadIdErrorListener.
        APIManager.getAmazonUploadData(MediaUtils.getFileMimeType(message), new UploadIdListener(this, callback), new UploadIdErrorListener(this, callback));
    }

    /**
     * A missing response or an empty mid fails the step, even for a cancelled message. mid is set
     * only in memory. The response is handed to the callback, which needs it for its final check.
     */
    protected final void onUploadIdResponse(final MessageObj message, final UploadStepCallback callback, UploadIdResponse uploadId) {
        if (uploadId == null || TextUtils.isEmpty(uploadId.mid)) {
            //Failed
            callback.onStepFailed();
        } else if (isCancelled()) {
            callback.onStepCancelled();
        } else {
            message.mediaData.mediaId = uploadId.mid;
            callback.setMessage(message);
            callback.setUploadIdResponse(uploadId);
            callback.onStepCompleted();
        }
    }

    final ConnectivityHelper networkChecker;
}
