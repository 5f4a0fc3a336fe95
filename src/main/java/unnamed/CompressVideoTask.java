/*
 * Prepares a message's video for upload on a dedicated compressor handler thread. execute deletes
 * any file named by the earlier uploadPath, records a start time and posts a
 * CompressVideoRunnable. That runnable either reuses an existing compressed file or calls
 * compressVideoFile, which runs VideoProcessor and passes a non-empty result to compressVideo.
 * compressVideo copies the file into videosDir under the message's local id and saves that path as
 * uploadPath, both on the message and in the stored record. It then completes, cancels or fails
 * the step.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.models.MessageObj;

import java.io.File;
import java.io.IOException;

/**
 * Reduces size of the video that belongs to MessageObj model.
 * <p/>
 * The file that is created will hold the compressed video, the path to the file will be saved as {@link
 * MessageObj#uploadPath}.
 */
public final class CompressVideoTask extends UploadStep {

    /**
     * The thread is started in the static initialiser, so one thread and looper serve every
     * CompressVideoTask, and the runnables posted to it execute one after another in the order
     * they were posted.
     */
    private static final HandlerThread compressorThread = new HandlerThread("compressor");
    private static final Handler compressorHandler;

    static {
        compressorThread.start();
        compressorHandler = new Handler(compressorThread.getLooper());
    }

    public CompressVideoTask(UploadRegistry registry, MessageObj message) {
        super(registry, message);
    }

    /**
     * Copies rather than moves, so the file passed in as compressed stays where it is; an
     * IOException from the copy fails the step. The message is taken off the pending set only on
     * the completion path, not when the step is cancelled.
     */
    void compressVideo(final Context context, final File compressed, final MessageObj message, final UploadStepCallback callback) {
        final File compressedVideo = new File(StoragePaths.videosDir, message.messageLocalId);
        try {
            AppUtils.logDebug();
            StorageUtils.copyFile(compressed, compressedVideo);
            String.format("UPLOAD - CompressVideoTask.execute() --> done, after: %s, generated file: %s , with size: %d", String.valueOf(System.currentTimeMillis() - this.startTime), compressedVideo.getAbsolutePath(), compressedVideo.length());
            AppUtils.logDebug();
            message.uploadPath = Uri.fromFile(compressedVideo).getPath();
            new MessageUpdateBuilder(context, message)
                    .setUploadPath(Uri.fromFile(compressedVideo).getPath())
                    .build();

            if (isCancelled()) {
                callback.onStepCancelled();
            } else {
                UploadRegistry.removePending(message);
                callback.setMessage(message);
                callback.onStepCompleted();
            }
        } catch (IOException e) {
            AppUtils.logException();
            callback.onStepFailed();
        }
    }

    @Override
    final boolean isNeeded() {
        return true;
    }

    @Override
    final void execute(final Context context, final UploadStepCallback callback) {
        startTime = System.currentTimeMillis();
        // TextUtils.isEmpty treats both null and empty as no previous upload file, so nothing is
        // deleted in either case.
        if (!TextUtils.isEmpty(message.uploadPath)) {
            final File oldFile = new File(message.uploadPath);
            if (oldFile.exists()) {
                String.format("CompressVideoTask.execute() --> deleted old file with path: %s", oldFile.getAbsolutePath());

                AppUtils.logDebug();
                oldFile.delete();
            }
        }

        compressorHandler.post(new CompressVideoRunnable(this, context, callback));
    }

    protected final void compressVideoFile(Context context, MessageObj message, UploadStepCallback callback, File originalFile) {
        startTime = System.currentTimeMillis();
        AppUtils.logDebug();
        String.format("UPLOAD - CompressVideoTask.run() --> compressing video with media path: %s", message.mediaData.mediaPath.toString());

        AppUtils.logDebug();
        File newFile = getCompressedFile(message);
        String result = VideoProcessor.runVideoCommand(context.getApplicationContext(), originalFile.getAbsolutePath(), newFile.getAbsolutePath());

        File resultFile = TextUtils.isEmpty(result) ? null : new File(result);

        if (TextUtils.isEmpty(result)) {
            AppUtils.logError();
        } else {
            resultFile = new File(result);
            // A path returned by the processor counts only if that file exists and is non-empty;
            // otherwise resultFile is cleared so the check below fails the step.
            if (!resultFile.exists() || resultFile.length() <= 0) {
                AppUtils.logError();
                resultFile = null;
            }
        }

        if (resultFile == null || !resultFile.exists() || resultFile.length() <= 0) {
            callback.onStepFailed();
        } else {
            compressVideo(context, resultFile, message, callback);
        }
    }

    /**
     * Derives the compressed name by inserting _comp before the extension. For example, the name
     * clip.mp4 with type mp4 gives clip_comp.mp4, while a name that already contains _comp.mp4 is
     * kept unchanged. The result always lies in videosDir.
     */
    protected static File getCompressedFile(MessageObj message) {
        String path = MediaUtils.getMediaFileName(message);
        String fileType = MediaUtils.getFileMimeType(message);
        String newFileName = path.contains("_comp." + fileType) ? path : MediaUtils.getMediaFileName(message).replace("." + fileType, "_comp." + fileType);
        return new File(StoragePaths.videosDir, newFileName);
    }

    /**
     * Returns null both when the file is missing and when it is empty, so callers can treat null
     * as "nothing usable to compress".
     */
    protected static File getExistingMediaFile(MessageObj message) {
        File file = new File(String.valueOf(message.mediaData.mediaPath.getPath()));
        return !file.exists() || file.length() <= 0 ? null : file;
    }

    private long startTime;
}
