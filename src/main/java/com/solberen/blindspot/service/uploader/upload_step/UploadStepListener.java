/*
 * Receives a step's outcome. The steps shown report at most one of success, failure or cancel,
 * calling updateData first on success; GetMidStep also calls getUploadIdResponse before success.
 */
package com.solberen.blindspot.service.uploader.upload_step;

import com.solberen.blindspot.api.UploadIdResponse;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.service.uploader.UploadPrepareTask;

public interface UploadStepListener {
    public void onStepSuccess();
    public void onStepFailure();
    public void onStepCanceled();

    public void updateData(Message message);
    public void getUploadIdResponse(UploadIdResponse uploadIdResponse);

    public void switchListener(UploadPrepareTask.UploadTaskListener listener);
}
