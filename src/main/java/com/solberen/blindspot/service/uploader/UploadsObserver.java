/*
 * Tracks each message's upload state, keyed by messageLocalId, across preparation, active upload,
 * caller callbacks, progress and cancellation. All maps and the cancel list are static, so every
 * instance shares one state; Uploader keeps a single instance and consults it before starting an
 * upload. A message moves from the prepared map to the active map once preparation finishes, and
 * removeAll drops it from everything. Cancel marks are kept separately, so a preparation that
 * finishes after a cancel can be discarded.
 */
package com.solberen.blindspot.service.uploader;

import android.support.annotation.Nullable;

import com.solberen.blindspot.aws.AmazonUploader;
import com.solberen.blindspot.aws.listeners.AmazonUploadListener;
import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.models.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UploadsObserver {

    private static final ConcurrentHashMap<String, UploadPrepareTask> itemsBeingPrepared = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, AmazonUploader.UploadResponse> activeUploadList = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, AmazonUploadListener.UploadCompleteCallback> uploadCallbacks = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, MediaProgressData> uploadProgressList = new ConcurrentHashMap<>();

    /**
     * A synchronized list rather than a set; addToCanceledList checks contains first so repeated
     * calls don't add an id twice.
     */
    private static final Collection<String> canceledUploads = Collections.synchronizedCollection(new ArrayList<String>());

    /**
     * Forgets the message in all five collections, including its cancel mark and stored callback;
     * Uploader calls it when an upload finishes, fails or is discarded after cancellation.
     */
    public void removeAll(Message message) {
        String messageKey = message.messageLocalId;

        itemsBeingPrepared.remove(messageKey);
        activeUploadList.remove(messageKey);
        uploadCallbacks.remove(messageKey);
        uploadProgressList.remove(messageKey);
        canceledUploads.remove(messageKey);
    }

    public boolean cancelUpload(Message message) {

        // True when a preparation or an active upload was found and told to cancel, false when the
        // message was only marked.
        boolean isUploadCanceled = true;

        //Mark item as canceled even if it doesnt exist yet
        addToCanceledList(message);

        //Check the preparation
        UploadPrepareTask task = getPrepareTask(message);
        // A preparing message is canceled through its task, which stops at the next step boundary;
        // its map entry stays until the task's listener removes it.
        if (task != null) {
            task.cancel();
        } else {
            //Check the upload
            AmazonUploader.UploadResponse uploadResponse = getUploadResponse(message);
            if (uploadResponse != null) {
                uploadResponse.cancelUpload();
                // The active upload leaves the map at once, but its callback and progress entries
                // remain until removeAll.
                activeUploadList.remove(message.messageLocalId);
            } else {
                isUploadCanceled = false;
            }
        }

        return isUploadCanceled;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Task Preparation
    ///////////////////////////////////////////////////////////////////////////

    public void addPreparedTask(Message message, UploadPrepareTask task) {
        itemsBeingPrepared.put(message.messageLocalId, task);
    }

    public void removePreparedTask(Message message) {
        itemsBeingPrepared.remove(message.messageLocalId);
    }

    public boolean isBeingPrepared(Message message) {

        final Set<String> set = itemsBeingPrepared.keySet();

        return set.contains(message.messageLocalId);
    }

    @Nullable
    public UploadPrepareTask getPrepareTask(Message message) {
        return itemsBeingPrepared.get(message.messageLocalId);
    }

    /**
     * Redirects a preparing task's callbacks to another listener and clears the cancel mark so the
     * task continues; returns false if the message is not being prepared.
     */
    public boolean switchListenerForPrepareTask(Message message, UploadPrepareTask.UploadTaskListener listener) {
        boolean isSwitched;

        UploadPrepareTask task = itemsBeingPrepared.get(message.messageLocalId);
        if (task != null) {
            task.switchListener(listener);
            removeFromCanceledList(message);
            isSwitched = true;
        } else {
            isSwitched = false;
        }

        return isSwitched;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Active Uploads
    ///////////////////////////////////////////////////////////////////////////


    public void addUploadTask(Message message, AmazonUploader.UploadResponse task) {
        activeUploadList.put(message.messageLocalId, task);
        // Each new upload starts with a fresh progress entry, replacing any earlier one for the
        // same id.
        uploadProgressList.put(message.messageLocalId, new MediaProgressData());
    }

    public void removeUploadTask(Message message) {
        activeUploadList.remove(message.messageLocalId);
    }

    public boolean isBeingUploaded(Message message) {

        final Set<String> set = activeUploadList.keySet();

        return set.contains(message.messageLocalId);
    }

    @Nullable
    public AmazonUploader.UploadResponse getUploadResponse(Message message) {
        return activeUploadList.get(message.messageLocalId);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Canceling
    ///////////////////////////////////////////////////////////////////////////

    public void removeFromCanceledList(Message message) {
        canceledUploads.remove(message.messageLocalId);
    }

    /**
     * A mark set before an upload started stays until removeFromCanceledList or removeAll, which
     * is why Uploader.upload clears it first.
     */
    public boolean isCanceled(Message message) {
        return canceledUploads.contains(message.messageLocalId);
    }

    public void addToCanceledList(Message message) {
        if (!canceledUploads.contains(message.messageLocalId)) {
            canceledUploads.add(message.messageLocalId);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Callbacks
    ///////////////////////////////////////////////////////////////////////////

    public void setUploadListener(Message message, AmazonUploadListener.UploadCompleteCallback callback) {
        // A null callback leaves any earlier callback for the message in place.
        if (callback != null) {
            uploadCallbacks.put(message.messageLocalId, callback);
        }
    }

    public AmazonUploadListener.UploadCompleteCallback getUploadListener(Message message) {
        return uploadCallbacks.get(message.messageLocalId);
    }

    public void removeUploadListener(Message message) {
        uploadCallbacks.remove(message.messageLocalId);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Progress
    ///////////////////////////////////////////////////////////////////////////

    public MediaProgressData getProgressForDownload(Message message) {
        // Null for a message that never reached addUploadTask, the only place progress entries are
        // created.
        return uploadProgressList.get(message.messageLocalId);
    }
}
