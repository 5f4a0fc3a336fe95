/*
 * Builds media metadata for a message that has none and stores it on the message, synchronously on
 * the calling thread. Photos (type 2) go through BitmapUtils, and videos (type 3) are read from
 * the file behind the media path. The result is committed through MessageSynchronizer before the
 * listener is told.
 */
package com.solberen.blindspot.service.uploader.upload_step;

import android.content.Context;
import android.net.Uri;

import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.BitmapUtils;

import java.io.File;

public class CreateMetaData implements UploadStep {

    private boolean isCanceled;

    public CreateMetaData() {}

    @Override
    public boolean shouldPreform(Message message) {
        return message.mediaData.metaData == null;
    }

    @Override
    public void execute(Context context, Message message, UploadStepListener listener) {
        MediaItemData.MediaMetaData metaData = null;
        // Any other media type leaves metaData null, which ends in onStepFailure unless the step
        // was cancelled.
        switch (message.mediaData.mediaType){
            case 2: // photo
                metaData = BitmapUtils.getMetaData(context, 2, message.mediaData.mediaPath);
                break;
            case 3: // video
                metaData = MediaItemData.MediaMetaData.createFromVideoFile(context, new File(Uri.parse(message.mediaData.mediaPath.toString()).getPath()));
                break;
        }
        Message updatedMessage = null;
        if(metaData != null){
            updatedMessage = new MessageSynchronizer(context, message).setMetaData(metaData).commit();
        }

        // A cancel takes precedence over both outcomes, but metadata already committed above stays
        // on the message.
        if(isCanceled()){
            listener.onStepCanceled();
        } else if(metaData != null){
            listener.updateData(updatedMessage);
            listener.onStepSuccess();
        } else{
            listener.onStepFailure();
        }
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
