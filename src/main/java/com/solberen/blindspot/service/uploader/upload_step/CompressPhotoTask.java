/*
 * Re-encodes a message's photo into a smaller copy and points the message at that copy, as one
 * upload step. execute reads the file behind the message's media path. It hands the file to
 * WriteBitmapToFileTask with a 1280 by 1280 resize and a compress value of 80, writing into
 * StorageManager.photoDirectoryPath under the name MediaUtils gives for the message. When the
 * write finishes, the callback commits the new path through MessageSynchronizer and then reports
 * to the listener.
 */
package com.solberen.blindspot.service.uploader.upload_step;

import android.content.Context;
import android.net.Uri;

import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.executables.WriteBitmapToFileTask;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.managers.StorageManager;
import com.solberen.blindspot.models.Message;

import java.io.File;

public class CompressPhotoTask implements UploadStep {

    /**
     * Set by cancel and read only when the async write reports back, so cancelling does not stop
     * the write itself.
     */
    private boolean isCanceled;

    public CompressPhotoTask() {}

    /**
     * Always true, so this step runs for every message it is offered.
     */
    @Override
    public boolean shouldPreform(final Message message) {
        return true;
    }

    @Override
    public void execute(final Context context, final Message message, final UploadStepListener listener) {
        File fullSizePhotoFile = new File(message.mediaData.mediaPath.getPath());
        File newPhotoFileToWriteTo = (new File(StorageManager.photoDirectoryPath, MediaUtils.getMediaFileName(message)));
        new WriteBitmapToFileTask.Builder(fullSizePhotoFile, newPhotoFileToWriteTo)
                .resize(1280, 1280)
                .compress(80)
                .generateFileAsync(new WriteBitmapToFileTask.GenerateFileCallback() {
                    @Override
                    public void onBitmapSaveToFile(Uri photoUri) {
                        // The new path is committed before the cancel check, so a cancelled step
                        // still leaves the message pointing at the written file; only the listener
                        // report differs.
                        final Message updatedMessage = new MessageSynchronizer(context, message).setMediaPath(photoUri).commit();
                        if(isCanceled()){
                            listener.onStepCanceled();
                        } else{
                            listener.updateData(updatedMessage);
                            listener.onStepSuccess();
                        }
                    }

                    @Override
                    public void onSaveFailed() {
                        if(isCanceled()){
                            listener.onStepCanceled();
                        } else{
                            listener.onStepFailure();
                        }
                    }
                });
    }

    @Override
    public void cancel() {
        isCanceled = true;
    }

    @Override
    public boolean isCanceled() {
        return isCanceled;
    }
}
