/*
 * Keeps the upload bookkeeping shared across the process in static collections. Pending messages
 * form an insertion-ordered set guarded by a private lock; addPending fills it and pollPending
 * drains it one message at a time. The other maps are keyed by messageLocalId and hold prepare
 * tasks, upload responses, caller callbacks and progress. queuedIds holds the ids of cancelled
 * uploads, which steps check through isQueued. Instance methods synchronize on the registry
 * instance while the data is static, so separate instances share the data but not that monitor.
 */
package unnamed;

import com.solberen.blindspot.aws.AmazonUploader;
import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.models.MessageObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadRegistry {

    /**
     * The static pending methods lock on the private lock object, not on an instance monitor, so
     * they can be called without a registry instance.
     */
    public static void addPending(ArrayList<MessageObj> items) {
        synchronized (lock) {
            pendingMessages.addAll(items);
        }
    }

    public static void removePending(MessageObj item) {
        synchronized (lock) {
            pendingMessages.remove(item);
        }
    }

    /**
     * Removes and returns the oldest pending message, or null when none remains. A message added
     * twice before it is polled is held only once, because the set ignores entries equal under
     * MessageObj.equals.
     */
    public static MessageObj pollPending() {
        MessageObj message = null;
        synchronized (lock) {
            final Iterator<MessageObj> iterator = pendingMessages.iterator();
            if (iterator.hasNext()) {
                message = iterator.next();
                String.format("BatchUploadTask.uploadNext() --> UPLOAD start handling message: %s", message.messageLocalId);
                AppUtils.logDebug();
                iterator.remove();
            } else {
                AppUtils.logDebug();
            }
        }
        return message;
    }

    private static final LinkedHashSet<MessageObj> pendingMessages = new LinkedHashSet<MessageObj>();

    private static final Object lock = new Object();

    private static final ConcurrentHashMap<String, UploadPrepareTask> prepareTasks = new ConcurrentHashMap<>();

    private static ConcurrentHashMap<String, AmazonUploader.UploadResponse> uploadResponses = new ConcurrentHashMap<>();

    private static ConcurrentHashMap<String, UploadCallback> uploadCallbacks = new ConcurrentHashMap<>();

    private static ConcurrentHashMap<String, MediaProgressData> progressData = new ConcurrentHashMap<>();

    private static final Collection<String> queuedIds = Collections.synchronizedCollection(new ArrayList<>());

    /**
     * Clears each per-message entry except pending membership; a null message is ignored.
     */
    public final synchronized void clearUpload(MessageObj message) {
        if (message == null) {
            return;
        }
        removeQueued(message);
        removePrepareTask(message);
        removeUploadCallback(message);
        removeUploadResponse(message);

        progressData.remove(message.messageLocalId);
    }

    /**
     * Marks the id as cancelled before stopping any transfer in progress, so steps that check
     * isCancelled see the cancellation even when no transfer exists yet. Always returns true.
     */
    public final synchronized boolean cancelUpload(MessageObj message) {
        addQueued(message);
        AmazonUploader.UploadResponse response = getUploadResponse(message);
        if (response != null) {
            response.cancelUpload();
        }
        return true;
    }


    // prepare tasks

    public final synchronized void putPrepareTask(MessageObj message, UploadPrepareTask task) {
        // Messages without a valid media path are neither stored here nor removed by
        // removePrepareTask.
        if (message == null || !message.hasValidMediaPath()) {
            return;
        }

        prepareTasks.put(message.messageLocalId, task);
    }

    public final synchronized void removePrepareTask(MessageObj message) {
        if (message == null || !message.hasValidMediaPath()) {
            return;
        }

        prepareTasks.remove(message.messageLocalId);
    }

    // upload responses

    public final synchronized void putUploadResponse(MessageObj message, AmazonUploader.UploadResponse response) {
        // Each stored response also resets progress for that message to a fresh MediaProgressData.
        uploadResponses.put(message.messageLocalId, response);
        progressData.put(message.messageLocalId, new MediaProgressData());
    }

    private synchronized void removeUploadResponse(MessageObj message) {
        uploadResponses.remove(message.messageLocalId);
    }


    public final synchronized boolean hasUploadResponse(MessageObj message) {
        return uploadResponses.keySet().contains(message.messageLocalId);
    }

    public final synchronized AmazonUploader.UploadResponse getUploadResponse(MessageObj message) {
        return uploadResponses.get(message.messageLocalId);
    }

    // Upload canceled list

    public final synchronized void removeQueued(MessageObj message) {
        queuedIds.remove(message.messageLocalId);
    }

    public final synchronized boolean isQueued(MessageObj message) {
        return queuedIds.contains(message.messageLocalId);
    }

    /**
     * The contains check keeps each id in the list at most once, so a single removeQueued fully
     * clears it.
     */
    private synchronized void addQueued(MessageObj message) {
        if (!queuedIds.contains(message.messageLocalId)) {
            queuedIds.add(message.messageLocalId);
        }
    }

    // UploadCallbacks

    public final synchronized void putUploadCallbacks(HashMap<MessageObj, UploadCallback> callbacks) {
        if (callbacks == null) {
            return;
        }

        for (Map.Entry<MessageObj, UploadCallback> entry : callbacks.entrySet()) {
            // A later callback registered for the same messageLocalId replaces the earlier one.
            uploadCallbacks.put(entry.getKey().messageLocalId, entry.getValue());
        }
    }

    public final synchronized UploadCallback getUploadCallback(MessageObj message) {
        if (message == null) {
            return null;
        }
        return uploadCallbacks.get(message.messageLocalId);
    }

    private synchronized void removeUploadCallback(MessageObj message) {
        uploadCallbacks.remove(message.messageLocalId);
    }


    // ProgressData

    public final synchronized MediaProgressData getProgressData(MessageObj message) {
        return progressData.get(message.messageLocalId);
    }
}
