/*
 * Drives the preparation chain for one message and acts as the callback that every UploadStep
 * reports to. executeStep skips steps whose isNeeded is false and runs the first step that is
 * needed. onStepCompleted advances the index and continues until the list ends; finish then
 * reports onReady only if an upload id response was recorded and the message has a media path. The
 * public steps, message and context fields must be set before executeStep is called. A message
 * marked in the registry's queued set is treated as cancelled.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.api.UploadIdResponse;
import com.solberen.blindspot.models.MessageObj;

import java.util.ArrayList;

/**
 * Manages the overall preparation for upload for one MessageObj.
 * The tasks are executed in sequence, each job expects the output from the previous step in the chain to be valid
 * and present in MessageObj.
 * Execution order of the tasks is based on their position in the list of steps.
 */

public final class UploadPrepareTask implements UploadStepCallback {

    public UploadPrepareTask(UploadHelper helper, UploadRegistry registry, UploadPrepareListener listener) {
        this.helper = helper;
        this.listener = listener;
        this.registry = registry;
        this.networkChecker = new ConnectivityHelper();
    }

    public final void executeStep() {
        // In the registry, queued means cancelled: cancelUpload adds the message id to that set.
        if (this.registry.isQueued(this.message)) {
            String.format("UploadPrepareTask.executeStep() --> UPLOAD message %s got canceled", this.message.messageLocalId);
            AppUtils.logDebug();
            this.listener.onCanceled(this.context, this.message);
        } else {
            UploadStep task;
            // Example: with three steps where only the one at index 2 is needed, the loop advances
            // stepIndex from 0 to 2 and runs that step.
            while (true) {
                if (this.stepIndex >= this.steps.size()) {
                    task = null;
                    break;
                }
                task = this.steps.get(this.stepIndex);
                if (task.isNeeded()) {
                    break;
                }
                ++this.stepIndex;
            }
            this.currentStep = task;
            if (this.currentStep == null) {
                // no more steps to execute successfully, we're finished
                this.finish();
                return;
            }
            String.format("UploadPrepareTask.executeStep() --> UPLOAD message %s, step: %s", this.message.messageLocalId, this.currentStep.getClass().getSimpleName());
            AppUtils.logDebug();
            this.currentStep.execute(this.context, this);
        }
    }


    @Override
    public final void onStepCompleted() {
        if (this.registry.isQueued(this.message)) {
            this.listener.onCanceled(this.context, this.message);
            return;
        }

        // Advances past the step that just completed; executeStep then skips any further steps
        // that are not needed.
        ++this.stepIndex;
        if (this.stepIndex >= this.steps.size()) {
            this.finish();
        } else {
            this.executeStep();
        }
    }

    @Override
    public final void onStepFailed() {
        this.listener.onFailed(this.context, this.message);
    }

    @Override
    public final void onStepCancelled() {
        this.listener.onCanceled(this.context, this.message);
    }

    @Override
    public final void setMessage(MessageObj message) {
        if (message != null) {
            this.message = message;
        }
    }

    @Override
    public final void setUploadIdResponse(UploadIdResponse response) {
        this.uploadIdResponse = response;
    }

    private void finish() {
        // Without a stored upload id response the chain counts as failed, even if every step
        // reported completion.
        if (this.uploadIdResponse == null || this.message.mediaData.mediaPath == null) {
            AppUtils.logDebug();
            this.listener.onFailed(this.context, this.message);
        } else {
            AppUtils.logDebug();
            this.listener.onReady(this.context, this.message, this.uploadIdResponse);
        }
    }

    public UploadPrepareListener listener;
    public ArrayList<UploadStep> steps;
    public Context context;
    public final ConnectivityHelper networkChecker;
    public MessageObj message;
    public UploadRegistry registry;

    private final UploadHelper helper;
    private int stepIndex;
    private UploadStep currentStep;
    private UploadIdResponse uploadIdResponse;
}
