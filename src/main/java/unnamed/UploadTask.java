/*
 * Serial upload queue: runNextUpload takes pending messages from UploadRegistry one at a time,
 * builds an UploadPrepareTask whose steps depend on media type, and starts it. onItemDone clears
 * the finished message and recurses into runNextUpload. The loop stops, with running set false,
 * once pollPending returns null.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.models.MessageObj;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class UploadTask {
    private final UploadHelper config;
    final UploadRegistry uploadManager;
    final RequestCreator callback;
    boolean running = false;
    long lastActivityTime;
    /**
     * One minute, which is 60000 ms.
     */
    static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(1);

    public UploadTask(UploadRegistry uploadManager, UploadHelper config, RequestCreator callback) {
        this.uploadManager = uploadManager;
        this.config = config;
        this.callback = callback;
    }

    final void runNextUpload(Context context) {
        MessageObj message;
        // skip canceled messages and messages that are already uploading
        while (true) {
            message = UploadRegistry.pollPending();
            if (message == null) {
                AppUtils.logDebug();
                this.running = false;
                return;
            }
            // A message that isQueued reports is cleared and skipped; one that already has an
            // upload response is skipped but not cleared.
            if (this.uploadManager.isQueued(message)) {
                String.format("BatchUploadTask.uploadNext() --> UPLOAD message %s is canceled, moving to next", new Object[]{message.messageLocalId});
                AppUtils.logDebug();
                this.uploadManager.clearUpload(message);
                continue;
            }
            if (!this.uploadManager.hasUploadResponse(message)) {
                break;
            }
            String.format("BatchUploadTask.uploadNext() --> UPLOAD message %s is already uploading, moving to next", new Object[]{message.messageLocalId});
            AppUtils.logDebug();
        }
        // The prepare task is registered before it starts so that UploadTaskCallback.onReady can
        // remove it when preparation ends.
        UploadPrepareTask prepareTask = new UploadPrepareTask(this.config, this.uploadManager, new TaskUploadCallback(this, this.uploadManager, message));
        this.uploadManager.putPrepareTask(message, prepareTask);
        new StringBuilder("BatchUploadTask.uploadNext() --> UPLOAD start preparing message: ").append(message.messageLocalId);
        AppUtils.logDebug();
        UploadRegistry uploadManager = prepareTask.registry;
        ConnectivityHelper networkHelper = prepareTask.networkChecker;
        ArrayList arrayList = new ArrayList();
        // The upload id step always comes first. Type 2 adds metadata, thumbnail and photo
        // compression, and type 3 adds the same with video compression. Any other type, or missing
        // media data, leaves only the first step.
        arrayList.add(new UploadIdTask(uploadManager, message, networkHelper));
        switch (message.mediaData == null ? 0 : message.mediaData.mediaType) {
            case 2:
                arrayList.add(new MediaMetaDataTask(uploadManager, message));
                arrayList.add(new ThumbnailTask(uploadManager, message));
                arrayList.add(new CompressPhotoTask(uploadManager, message));
                break;
            case 3:
                arrayList.add(new MediaMetaDataTask(uploadManager, message));
                arrayList.add(new ThumbnailTask(uploadManager, message));
                arrayList.add(new CompressVideoTask(uploadManager, message));
                break;
        }
        prepareTask.steps = arrayList;
        // With no listener, nothing is started and runNextUpload is not called again from here.
        if (prepareTask.listener != null) {
            // The steps are never empty here, so the check turns on mediaData and mediaPath;
            // failing it calls the listener's onFailed right away.
            if (message.mediaData != null && message.mediaData.mediaPath != null && prepareTask.steps != null && prepareTask.steps.size() != 0) {
                prepareTask.context = context;
                prepareTask.message = message;
                prepareTask.executeStep();
            } else {
                prepareTask.listener.onFailed(context, message);
            }
        }
    }

    final void onItemDone(Context context, MessageObj message) {
        new StringBuilder("BatchUploadTask.onItemDone() --> UPLOAD item done: ").append(message.messageLocalId);
        AppUtils.logDebug();
        this.uploadManager.clearUpload(message);
        // Each finished item immediately starts the next, so the queue runs without an outside
        // driver.
        runNextUpload(context);
    }
}
