/*
 * Receives step outcomes. Steps call setMessage and setUploadIdResponse before onStepCompleted to
 * pass their results onward.
 */
package unnamed;

import com.solberen.blindspot.api.UploadIdResponse;
import com.solberen.blindspot.models.MessageObj;

interface UploadStepCallback {
    void onStepCompleted();

    void onStepFailed();

    void onStepCancelled();

    void setMessage(final MessageObj message);

    void setUploadIdResponse(final UploadIdResponse response);
}
