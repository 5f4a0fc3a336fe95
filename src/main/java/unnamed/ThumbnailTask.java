package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solberen.blindspot.models.MessageObj;

import java.io.File;

/**
 * Task to extract thumbnail from file that belongs to MessageObj model.
 * <p/>
 * The extracted thumbnail file's path is saved in the message's mediaData.previewImagePath.
 */
public final class ThumbnailTask extends UploadStep {
    /**
     * Extract thumbnail for file that belongs to message.
     *
     * @param registry is the upload registry object
     * @param message  is the message object
     */
    public ThumbnailTask(UploadRegistry registry, MessageObj message) {
        super(registry, message);
    }

    @Override
    final boolean isNeeded() {
        // An existing preview is reused only if the file exists and is at most 60000 bytes. For
        // example, a 75000-byte preview is generated again.
        boolean needed = true;

        if (!TextUtils.isEmpty(message.mediaData.previewImagePath)) {
            File preview = new File(message.mediaData.previewImagePath);
            if (preview.exists() && preview.length() <= 60000L) {
                needed = false;
            }
        }

        return needed;
    }

    @Override
    final void execute(final Context context, final UploadStepCallback callback) {
        if (isCancelled()) {
            callback.onStepCancelled();
        } else {
            final MessageObj outerMessage = message;
            Uri media = outerMessage.mediaData.mediaPath;
            // The thumbnail is named after the last path segment of the media Uri, so two media
            // files with the same name share one thumbnail path.
            File preview = new File(StoragePaths.thumbnailsDir, media.getLastPathSegment());

            ImageCompressor compressor;

            // For video (type 3) a frame is taken as a MINI_KIND bitmap. Any other type is decoded
            // from the file itself.
            if (outerMessage.mediaData.mediaType == 3) {
                Bitmap videoBitmap = ThumbnailUtils.createVideoThumbnail(media.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                if (videoBitmap == null) {
                    // no thumbnail could be taken from the video, the step is passed without one
                    callback.onStepCompleted();
                    return;
                }
                compressor = new ImageCompressor(videoBitmap, preview);
            } else {
                compressor = new ImageCompressor(new File(media.getPath()), preview);
            }

            ThumbnailCallback thumbnailCallback = new ThumbnailCallback(this, callback, outerMessage, context);
            // The thumbnail is bounded to 100x100. The result arrives asynchronously through
            // ThumbnailCallback.
            compressor.withSize(100, 100).withDefaults().compressAsync(thumbnailCallback);
        }

    }
}
