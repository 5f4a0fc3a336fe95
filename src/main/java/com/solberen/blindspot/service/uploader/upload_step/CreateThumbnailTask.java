/*
 * Produces a small preview image for a message and records its path as the message's preview path.
 * Videos get a frame from ThumbnailUtils, while other media are read from the file at the media
 * path. Either way, WriteBitmapToFileTask resizes to 100 by 100 with a compress value of 5 and
 * writes asynchronously into the thumbnail directory. Its callback then commits the path and
 * reports to the listener.
 */
package com.solberen.blindspot.service.uploader.upload_step;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solberen.blindspot.executables.WriteBitmapToFileTask;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.managers.StorageManager;
import com.solberen.blindspot.models.Message;

import java.io.File;

public class CreateThumbnailTask implements UploadStep {

    private boolean isCanceled;

    public CreateThumbnailTask() {}

    @Override
    public boolean shouldPreform(Message message) {
        // Runs unless an existing preview file is at most 60000 bytes: no path, a missing file or
        // a 70000-byte file all give true, while a 40000-byte file gives false.
        boolean shouldPerform = true;
        if(!TextUtils.isEmpty(message.mediaData.previewImagePath)) {
            File preview = new File(message.mediaData.previewImagePath);
            shouldPerform = !(preview.exists() && preview.length() <= 60000);
        }
        return shouldPerform;
    }

    @Override
    public void execute(final Context context, final Message message, final UploadStepListener listener) {
        // Checked here and again in the callback, because cancel may be called while the file is
        // being written.
        if(isCanceled){
            listener.onStepCanceled();
        } else {
            getThumbnail(context, message, listener);
        }
    }

    private void getThumbnail(final Context context, final Message message, final UploadStepListener listener){
        Uri fullSizeImagePath = message.mediaData.mediaPath;
        // The thumbnail is named after the media file's last path segment, so two media files with
        // the same name in different folders write to the same thumbnail file.
        File thumbnailLocation = new File(StorageManager.thumbnailDirectoryPath, fullSizeImagePath.getLastPathSegment());

        final WriteBitmapToFileTask.Builder builder;
        if(message.mediaData.mediaType == 3){ // video
            Bitmap thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(fullSizeImagePath.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            builder = new WriteBitmapToFileTask.Builder(thumbnailBitmap, thumbnailLocation);
        } else{
            File fullSizePhotoFile = new File(fullSizeImagePath.getPath());
            builder = new WriteBitmapToFileTask.Builder(fullSizePhotoFile, thumbnailLocation);
        }
        builder
                .resize(100, 100)
                .compress(5)
                .generateFileAsync(new WriteBitmapToFileTask.GenerateFileCallback() {
                    @Override
                    public void onBitmapSaveToFile(Uri photoUri) {
                        // Cancellation is checked before the commit here, so a cancelled step
                        // leaves the preview path unchanged.
                        if(isCanceled){
                            listener.onStepCanceled();
                        } else if(photoUri != null) {
                            final Message updatedMessage = new MessageSynchronizer(context, message).setMediaPreviewPath(photoUri.getPath()).commit();
                            listener.updateData(updatedMessage);
                            listener.onStepSuccess();
                        } else {
                            listener.onStepFailure();
                        }
                    }

                    @Override
                    public void onSaveFailed() {
                        if(isCanceled){
                            listener.onStepCanceled();
                        } else {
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
