package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.solberen.blindspot.models.MessageObj;

import java.io.File;

/**
 * Reduces size of the image that belongs to MessageObj model.
 * <p/>
 * The file that is created will hold the compressed image, the path to the file will be saved as {@link
 * MessageObj#uploadPath}.
 * <p/>
 * The original file of the image that belongs to the message is not modified in any way.
 */
public final class CompressPhotoTask extends UploadStep {

    /**
     * A single shared background thread runs all photo compressions one at a time, in the order
     * they are posted. It is started once, when the class loads.
     */
    private static final HandlerThread compressorThread = new HandlerThread("photo_compressor");
    private static final Handler compressorHandler;

    static {
        compressorThread.start();
        compressorHandler = new Handler(compressorThread.getLooper());
    }

    /**
     * Instantiate task to resize an image.
     *
     * @param registry is the upload registry object
     * @param message  is the message object
     */
    public CompressPhotoTask(UploadRegistry registry, MessageObj message) {
        super(registry, message);
    }

    @Override
    final boolean isNeeded() {
        // Always needed, so every run of the step compresses again.
        return true;
    }

    @Override
    final void execute(final Context context, final UploadStepCallback callback) {
        final File original = new File(message.mediaData.mediaPath.getPath());
        // The output is named after messageLocalId in photosDir. Output left from an earlier
        // attempt for the same message is deleted before the new compression starts.
        final File compressed = new File(StoragePaths.photosDir, message.messageLocalId);

        if (compressed.exists()) {
            compressed.delete();
            AppUtils.logDebug();
        }

        // execute returns at once, and the callback fires later on the photo_compressor thread.
        compressorHandler.post(new CompressPhotoRunnable(this, original, compressed, context, callback));
    }

    long startTime;
}
