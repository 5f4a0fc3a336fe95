/*
 * One upload-preparation stage: shouldPreform decides whether execute runs, execute reports
 * through the listener, and cancel only sets a flag.
 */
package com.solberen.blindspot.service.uploader.upload_step;

import android.content.Context;

import com.solberen.blindspot.models.Message;

public interface UploadStep {

    public boolean shouldPreform(Message message);
    public void execute(Context context, Message message, UploadStepListener listener);
    public void cancel();
    public boolean isCanceled();
}
