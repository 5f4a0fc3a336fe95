package unnamed;

import android.content.Context;

import com.solberen.blindspot.models.MediaItemData.MediaMetaData;
import com.solberen.blindspot.models.MessageObj;

import java.io.File;

/**
 * Extracts meta data from file that belongs to MessageObj model.
 * <p/>
 * Meta data is saved in MessageObj in field mediaData.metaData.
 */
public final class MediaMetaDataTask extends UploadStep {

    /**
     * Extract meta data from file that belongs to message.
     *
     * @param registry is the upload registry object
     * @param message  is the message object
     */
    public MediaMetaDataTask(UploadRegistry registry, MessageObj message) {
        super(registry, message);
    }

    @Override
    final boolean isNeeded() {
        // Skipped when metadata already exists, so a retry does not extract it again.
        return message.mediaData.metaData == null;
    }

    @Override
    final void execute(final Context context, final UploadStepCallback callback) {
        MediaMetaData metaData = null;

        // Only media types 2 and 3 produce metadata. Any other type leaves metaData null, so the
        // step fails unless it was cancelled.
        switch (message.mediaData.mediaType) {
            case 2:
                metaData = BitmapUtils.getMediaMetaData(context, message.mediaData.mediaPath);
                break;
            case 3: // video
                metaData = MediaMetaData.createFromVideoFile(context, new File(message.mediaData.mediaPath.getPath()));
                break;
        }

        // Metadata is stored in memory and persisted even if the upload is cancelled afterwards.
        if (metaData != null) {
            message.mediaData.metaData = metaData;
            new MessageUpdateBuilder(context, message)
                    .setMediaMetaData(metaData)
                    .build();
        }

        if (isCancelled()) {
            callback.onStepCancelled();
        } else if (metaData != null) {
            callback.setMessage(message);
            callback.onStepCompleted();
        } else {
            callback.onStepFailed();
        }
    }
}
