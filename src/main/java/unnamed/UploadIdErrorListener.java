/*
 * Volley error handler for the upload id request made by UploadIdTask. Any error, whether it comes
 * from the server or the connection, fails the step, and cancellation is not checked here.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.solberen.blindspot.api.base.ARBase;

final class UploadIdErrorListener extends ARBase.BSVolleyError {
    UploadIdErrorListener(final UploadIdTask outerTask, final UploadStepCallback callback) {
        this.outerTask = outerTask;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error, int serverError, String jsonResponse, boolean connectionError) {
        AppUtils.logDebug();
        this.callback.onStepFailed();
    }

    final UploadIdTask outerTask;
    final UploadStepCallback callback;
}
