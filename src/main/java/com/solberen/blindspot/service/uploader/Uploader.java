package com.solberen.blindspot.service.uploader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.solberen.blindspot.api.UploadIdResponse;
import com.solberen.blindspot.aws.AmazonUploader;
import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.aws.listeners.AmazonUploadListener;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;

import java.io.File;

public class Uploader {

    private static UploadStepProvider uploadSteps = new UploadStepProvider();
    protected static UploadsObserver uploadObserver = new UploadsObserver();

    /**
     * Entry point for the uploading a message to the cloud storage, without a callback.
     *
     * @param context  - context
     * @param message  - {@link Message} to upload
     */
    public static void upload(Context context, Message message) {
        upload(context, message, null);
    }

    /**
     * Entry point for the uploading a message to the cloud storage.
     *
     * @param context  - context
     * @param message  - {@link Message} to upload
     * @param callback - optional callback fired when upload done
     */
    public static void upload(final Context context, final Message message, @Nullable final AmazonUploadListener.UploadCompleteCallback callback) {

        // Clearing an earlier cancel here keeps the new request from being dropped when its
        // preparation finishes.
        if (uploadObserver.isCanceled(message)) {
            uploadObserver.removeFromCanceledList(message);
        }

        // A null callback leaves any earlier one in place. A non-null one replaces it, even if the
        // message is already uploading.
        uploadObserver.setUploadListener(message, callback);

        // Only an active transfer blocks a new preparation. A message still being prepared gets a
        // new task, which replaces the old map entry.
        if (!uploadObserver.isBeingUploaded(message)) {
            UploadPrepareTask uploadPrepareTask = new UploadPrepareTask(uploadSteps, getUploadListener());

            //Set flag for uploading
            MessageSynchronizer synchronizer = new MessageSynchronizer(context, message);
            synchronizer.setMediaSyncStatusQuietly(0);

            // Registered before execute because execute may report failure immediately and remove
            // the entry. cancelUpload also needs to find the task while its steps run.
            uploadObserver.addPreparedTask(message, uploadPrepareTask);

            uploadPrepareTask.execute(context, message);
        }
    }

    /**
     * Cancel the preparation or the upload of a message
     *
     * @param message - {@link Message}
     */
    public static void cancelUpload(Message message) {
        uploadObserver.cancelUpload(message);
    }

    /**
     * Get the progress of the upload for a message
     *
     * @param message  - {@link Message} to upload
     */
    public static MediaProgressData getProgressForUpload(Message message) {
        // Returns null unless a transfer has been registered for this message.
        return uploadObserver.getProgressForDownload(message);
    }

    /**
     * {@link com.solberen.blindspot.service.uploader.UploadPrepareTask.UploadTaskListener} callback -
     * how to proceed after the upload files were prepared.
     */
    @NonNull
    private static UploadPrepareTask.UploadTaskListener getUploadListener() {
        return new UploadPrepareTask.UploadTaskListener() {

            @Override
            public void onTaskReady(final Context context, final Message message, final UploadIdResponse uploadIdResponse) {

                //This point check if there is need to continue the uploading,
                //this will prevent the upload of the files if the task
                //has been canceled and removed, but was still in the process
                if (uploadObserver.isCanceled(message)) {
                    // removeAll also clears the cancel mark, so a later upload of the same message
                    // starts clean.
                    uploadObserver.removeAll(message);
                } else {
                    uploadObserver.removePreparedTask(message);
                    final File uploadFile = getUploadFile(message);

                    if (uploadObserver.isBeingUploaded(message) || uploadFile == null) {

                        if (uploadFile == null) {
                            //Mark as failed to upload
                            new MessageSynchronizer(context, message).setMediaSyncStatusQuietly(2);
                            uploadObserver.removeAll(message);
                        }

                    } else {

                        //Hook up the provided callback
                        AmazonUploadListener.UploadCompleteCallback uploadCallback = uploadObserver.getUploadListener(message);

                        //Get hold of the amazon upload response so we can cancel later
                        AmazonUploader.UploadResponse response = AmazonUploader.upload(context, MediaUtils.getFileMimeType(message), uploadIdResponse, uploadFile);
                        if (response != null) {
                            // Handed to AmazonUploadListener, which decides when the finished
                            // transfer's bookkeeping is dropped.
                            final cleanupUploadCallback cleanupCallback = new cleanupUploadCallback() {
                                @Override
                                public void onUploadProcessFinish() {
                                    uploadObserver.removeAll(message);
                                }
                            };
                            response.transferObserver.setTransferListener(new AmazonUploadListener(context, message, uploadCallback, cleanupCallback));
                            // Registered only after the listener is attached. From here
                            // cancelUpload and getTransferObserver can reach this transfer, and
                            // its progress entry starts fresh.
                            uploadObserver.addUploadTask(message, response);
                        } else {
                            if (uploadCallback != null) {
                                uploadCallback.onUploadFailed(Session.getFromMessage(context, message), message);
                            }
                            //Mark as failed to upload
                            new MessageSynchronizer(context, message).setMediaSyncStatusQuietly(2);
                            uploadObserver.removeAll(message);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Context context, Message message) {
                // The callback entry stays registered after a failure; only the prepared task is
                // removed.
                AmazonUploadListener.UploadCompleteCallback uploadCallback = uploadObserver.getUploadListener(message);
                if (uploadCallback != null) {
                    final Session session = Session.getFromMessage(context, message);
                    uploadCallback.onUploadFailed(session, message);
                }
                uploadObserver.removePreparedTask(message);
                MessageSynchronizer synchronizer = new MessageSynchronizer(context, message);
                synchronizer.setMediaSyncStatusQuietly(2);
            }

            @Override
            public void onTaskCanceled(Context context, Message message) {
                // No callback is told about a cancel. The cancel mark stays set until the next
                // upload or removeAll.
                uploadObserver.removePreparedTask(message);
                MessageSynchronizer synchronizer = new MessageSynchronizer(context, message);
                synchronizer.setMediaSyncStatusQuietly(2);
            }
        };
    }

    public interface cleanupUploadCallback {
        void onUploadProcessFinish();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Util methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Get the file to upload from the message
     *
     * @param message - {@link Message} from which to get the file
     * @return {@link File} to upload
     */
    @Nullable
    private static File getUploadFile(Message message) {
        // Tries the path component first and falls back to the full string form when that file is
        // missing or empty.
        File file = new File(message.mediaData.mediaPath.getPath());
        if (!file.exists() || file.length() <= 0) {
            file = new File(message.mediaData.mediaPath.toString());
        }
        return file.exists() && file.length() > 0 ? file : null;
    }

    /**
     * Get the observer for the upload in progress
     *
     * @param message - {@link Message} to upload
     * @return {@link TransferObserver} for the upload
     */
    @Nullable
    public static TransferObserver getTransferObserver(Message message) {
        AmazonUploader.UploadResponse response = uploadObserver.getUploadResponse(message);
        return response != null ? response.transferObserver : null;
    }

}
