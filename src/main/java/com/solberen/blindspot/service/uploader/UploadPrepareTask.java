/*
 * Runs a message's preparation steps one at a time before upload, then passes the result to an
 * UploadTaskListener. execute gets the step list from UploadStepProvider and starts the chain.
 * Each step reports back through the UploadStepListener callbacks, and onStepSuccess moves the
 * shared index on to start the next step. Steps may replace the message through updateData and
 * supply the UploadIdResponse through getUploadIdResponse. When the list is used up, onTaskReady
 * passes both on, or reports failure if either is missing.
 */
package com.solberen.blindspot.service.uploader;

import android.content.Context;
import android.support.annotation.Nullable;

import com.solberen.blindspot.api.UploadIdResponse;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.service.uploader.upload_step.UploadStep;
import com.solberen.blindspot.service.uploader.upload_step.UploadStepListener;

import java.util.ArrayList;

public class UploadPrepareTask implements UploadStepListener {

    /**
     * Checked before each step starts and on each step success; switchListener clears it again.
     */
    protected boolean isCanceled = false;
    /**
     * Only ever increases and is never reset.
     */
    private int index = 0;
    private ArrayList<UploadStep> uploadSteps;

    private UploadTaskListener listener;
    private final UploadStepProvider stepsProvider;
    private UploadIdResponse uploadIdResponse;
    private UploadStep currentStep;
    private Context context;
    private Message message;

    public interface UploadTaskListener {
        void onTaskReady(Context context, Message message, UploadIdResponse uploadIdResponse);

        void onFailure(Context context, Message message);

        void onTaskCanceled(Context context, Message message);
    }

    public UploadPrepareTask(UploadStepProvider stepsProvider, UploadTaskListener listener) {
        this.stepsProvider = stepsProvider;
        this.listener = listener;
    }

    public void execute(Context context, Message message) {
        // No media path means no steps are built, so the check below reports failure; an empty
        // step list fails the same way.
        uploadSteps = (message.mediaData == null || message.mediaData.mediaPath == null) ? null : stepsProvider.getSteps(message);
        // With no listener nothing runs, not even the steps.
        if (listener != null) {
            if (message.mediaData == null || message.mediaData.mediaPath == null || uploadSteps == null || uploadSteps.size() == 0) {
                listener.onFailure(context, message);
            } else {
                this.context = context;
                this.message = message;
                executeStep();
            }
        }
    }

    /**
     * The flag stops the chain at the next step boundary, where executeStep or onStepSuccess
     * reports onTaskCanceled; the running step, if any, is told to cancel itself.
     */
    public void cancel() {
        isCanceled = true;
        if (currentStep != null) {
            currentStep.cancel();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Steps execution methods
    ///////////////////////////////////////////////////////////////////////////

    protected void executeStep() {

        if (isCanceled) {
            listener.onTaskCanceled(context, message);
        } else {
            currentStep = getNextStepToExecute();
            if (currentStep == null) {
                onTaskReady();
            } else {
                currentStep.execute(context, message, this);
            }
        }
    }

    @Nullable
    protected UploadStep getNextStepToExecute() {
        UploadStep step = null;
        // Skips each step whose shouldPreform returns false by advancing index, and returns the
        // first that accepts without advancing, so onStepSuccess does the increment. Example: with
        // four steps, index 1 and step 1 declining, index ends at 2 and step 2 runs.
        while (index < uploadSteps.size()) {
            step = uploadSteps.get(index);
            if (step.shouldPreform(message)) {
                return step;
            } else {
                index++;
            }
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Steps Callback methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Step callback
     */
    @Override
    public void onStepSuccess() {

        if (isCanceled) {
            //If the upload task is canceled - don't proceed
            listener.onTaskCanceled(context, message);
        } else {
            //Get next step, execute
            index++;
            // index has just moved past the finished step; reaching the list size ends the chain,
            // otherwise executeStep skips any later steps that decline.
            if (index >= uploadSteps.size()) {
                //If no steps left - send "ready" callback
                onTaskReady();
            } else {
                //else - try and execute next step
                executeStep();
            }
        }
    }

    /**
     * Step callback
     */
    @Override
    public void onStepFailure() {
        listener.onFailure(context, message);
    }

    /**
     * Step callback
     */
    @Override
    public void onStepCanceled() {
        listener.onTaskCanceled(context, message);
    }

    /**
     * Step callback
     */
    @Override
    public void updateData(Message message) {
        // A null update keeps the current message.
        if (message != null) {
            this.message = message;
        }
    }

    /**
     * Step callback used to pass over the
     * generated {@link UploadIdResponse} model to the Uploader
     */
    @Override
    public void getUploadIdResponse(UploadIdResponse uploadIdResponse) {
        this.uploadIdResponse = uploadIdResponse;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Steps done - ready to move to upload
    ///////////////////////////////////////////////////////////////////////////

    protected void onTaskReady() {
        // Fails if no step reported an UploadIdResponse or if an updated message has lost its
        // media path.
        if (uploadIdResponse == null || message.mediaData.mediaPath == null) {
            listener.onFailure(context, message);
        } else {
            listener.onTaskReady(context, message, uploadIdResponse);
        }
    }


    @Override
    public void switchListener(UploadTaskListener uploadListener) {
        // Clearing the flag lets the chain go on at its next step boundary instead of reporting
        // onTaskCanceled to the new listener.
        this.listener = uploadListener;
        this.isCanceled = false;
    }
}
