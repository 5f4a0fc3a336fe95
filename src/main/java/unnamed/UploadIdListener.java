/*
 * Volley success handler for the upload id request. A cancelled upload reports onStepCancelled
 * straight away. Otherwise the response goes to UploadIdTask.onUploadIdResponse, which fails the
 * step when the response or its mid is empty.
 */
package unnamed;

import com.android.volley.Response;
import com.solberen.blindspot.api.UploadIdResponse;

final class UploadIdListener implements Response.Listener<UploadIdResponse> {
    UploadIdListener(final UploadIdTask outerTask, final UploadStepCallback callback) {
        this.outerTask = outerTask;
        this.callback = callback;
    }

    @Override
    public final void onResponse(UploadIdResponse uploadId) {
        if (this.outerTask.isCancelled()) {
            AppUtils.logDebug();
            this.callback.onStepCancelled();
            return;
        }

        this.outerTask.onUploadIdResponse(this.outerTask.message, this.callback, uploadId);
    }

    final UploadIdTask outerTask;
    final UploadStepCallback callback;
}
