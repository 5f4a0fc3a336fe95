package unnamed;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.aws.AmazonUploader;
import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.models.MessageObj;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * UploadManager is the API for the upload sub-system.
 * <p/>
 * Begin an upload by calling {@link #upload(Context, com.solberen.blindspot.models.MessageObj)} or {@link
 * #uploadWithCallback(Context, com.solberen.blindspot.models.MessageObj, UploadCallback)}.
 * <p/>
 * Cancel an upload by calling {@link #cancel(com.solberen.blindspot.models.MessageObj)}.
 */

public final class UploadManager {

    /**
     * These three objects are shared by the whole process. batchUpload is the only task that
     * enqueueBatch drives, so its running and lastActivityTime describe a single run.
     * BSApplication.getInstance() runs during class initialisation, so the application instance
     * must already exist when UploadManager is first used.
     */
    private static UploadHelper helper = new UploadHelper();
    public static UploadRegistry registry = new UploadRegistry();
    private static UploadTask batchUpload = new UploadTask(registry, helper, new RequestCreator(BSApplication.getInstance()));

    /**
     * Start uploading a single MessageObj.
     *
     * @param context valid Context for content resolver
     * @param message MessageObj to upload
     */
    public static void upload(final Context context, MessageObj message) {
        // A null callback means nothing is registered for this message in the registry.
        uploadWithCallback(context, message, null);
    }

    /**
     * Start uploading a single MessageObj and notify on completion or failure via the provided UploadCallback.
     *
     * @param context  valid Context for content resolver
     * @param message  MessageObj to upload
     * @param callback UploadCallback to notify on completion or failure, may be null
     */
    public static void uploadWithCallback(final Context context, final MessageObj message, UploadCallback callback) {
        // A single message is sent as a one-element batch. The callback map is built only when
        // there is a callback, so a null callback leaves existing registry entries alone.
        ArrayList<MessageObj> messages = new ArrayList<>(1);
        messages.add(message);
        if (callback != null) {
            HashMap<MessageObj, UploadCallback> callbacks = new HashMap<>(1);
            callbacks.put(message, callback);
            enqueueBatch(context, messages, callbacks);
        } else {
            enqueueBatch(context, messages, null);
        }
    }

    /**
     * Callbacks are registered before the messages become pending, so they are already present
     * when processing picks a message up. Null messages are skipped. Each kept message has its
     * cancel mark removed, so a message cancelled earlier can be uploaded again.
     */
    private static void enqueueBatch(final Context context, final List<MessageObj> messages, HashMap<MessageObj, UploadCallback> callbacks) {
        if (callbacks != null) {
            registry.putUploadCallbacks(callbacks);
        }
        UploadTask task = batchUpload;
        ArrayList<MessageObj> validMessages = new ArrayList<>();
        for (MessageObj message : messages) {
            if (message != null) {
                validMessages.add(message);
                task.uploadManager.removeQueued(message);
                new MessageUpdateBuilder(context, message).setSyncStatus(0);
            }
        }
        String.format("BatchUploadTask.uploadNext() --> UPLOAD  adding %d new items", Integer.valueOf(validMessages.size()));
        AppUtils.logDebug();
        // Pending is a LinkedHashSet, so a message equal to one already pending is not added a
        // second time.
        UploadRegistry.addPending(validMessages);
        // a run that is still within its time limit picks up the new items itself, otherwise start a new run
        if (task.running && System.currentTimeMillis() - task.lastActivityTime <= UploadTask.TIMEOUT_MILLIS) {
            AppUtils.logDebug();
        } else {
            // running and lastActivityTime are set before runNextUpload runs. A run flagged as running
            // but older than TIMEOUT_MILLIS ms counts as stale and is replaced by this new run.
            task.running = true;
            task.lastActivityTime = System.currentTimeMillis();
            task.runNextUpload(context);
        }
        String.format("BatchUploadTask.uploadBatch() --> UPLOAD is running: %s", task.running);
        AppUtils.logDebug();
    }

    /**
     * Abort uploading a single MessageObj and stop everything related to it.
     *
     * @param message MessageObj to abort upload for
     */
    public static void cancel(final MessageObj message) {
        // Steps that are in progress notice the cancellation through registry.isQueued and stop at
        // their next check.
        registry.cancelUpload(message);
    }

    /**
     * Get the upload progress data for the provided MessageObj.
     *
     * @param message MessageObj to upload
     * @return MediaProgressData with current progress for message or null if there is no current upload for message
     */
    public static MediaProgressData getProgress(final MessageObj message) {
        return registry.getProgressData(message);
    }

    /**
     * Get the upload observable for the provided MessageObj.
     *
     * @param message MessageObj to upload
     * @return TransferObserver for message or null if there is no current upload for message
     */
    public static TransferObserver getUploadObserver(final MessageObj message) {
        AmazonUploader.UploadResponse response = registry.getUploadResponse(message);
        // Returns null until a response has been registered for the message.
        return response != null ? response.transferObserver : null;
    }

    /**
     * Discard local upload path and version generated for upload.
     *
     * @param message MessageObj to discard
     * @param context valid Context
     */
    static void discardUpload(final MessageObj message, final Context context) {
        // Only the generated upload file is deleted; the original media file is never touched. The
        // result of delete is ignored. uploadPath is then stored as "".
        File file = message.getUploadFile();
        if (file != null) {
            file.delete();
        }
        new MessageUpdateBuilder(context, message).setUploadPath("").build();
    }
}
