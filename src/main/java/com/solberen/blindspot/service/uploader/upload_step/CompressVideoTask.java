/*
 * Compresses a message's video on a shared background thread and points the message at the
 * compressed file. execute checks that the current media file exists and is non-empty, then
 * startCompressing posts the work to a single class-wide handler thread. On that thread, compress
 * runs VideoCompressor into a "_comp" file in the video directory, and onCompressionDone commits
 * the new path and reports to the listener. shouldPreform uses the same "_comp" marker to skip a
 * message whose file name already carries it.
 */
package com.solberen.blindspot.service.uploader.upload_step;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.managers.StorageManager;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.utils.VideoCompressor;

import java.io.File;

public class CompressVideoTask implements UploadStep {

    /**
     * Checked only after a compression has produced a file; a failed compression reports failure
     * even if cancel was called.
     */
    private boolean isCanceled;

    /**
     * One thread is shared by every instance and started once when the class loads, so posted
     * compressions run one at a time, in the order they were posted.
     */
    private static final HandlerThread sHandlerThread = new HandlerThread("compressor");
    private static final Handler sHandler;

    static {
        sHandlerThread.start();
        sHandler = new Handler(sHandlerThread.getLooper());
    }

    @Override
    public boolean shouldPreform(Message message) {
        // A name that already carries the suffix from getCompressedFile marks a finished
        // compression: with an mp4 file, a_comp.mp4 is skipped while a.mp4 is compressed.
        String compressedString = "_comp.mp4";
        String fileName = MediaUtils.getMediaFileName(message);
        return !fileName.contains(compressedString);
    }

    @Override
    public void execute(Context context, Message message, UploadStepListener listener) {
        File fullVideo = getValidFullFile(message);
        if(fullVideo == null) {
            Utils.loge("CompressVideoTask.execute() --> couldn't get full file!");
            listener.onStepFailure();
        } else{
            startCompressing(context, message, listener, fullVideo);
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

    /**
     * Returns at once; listener callbacks arrive later on the compressor thread, not on the
     * caller's thread.
     */
    protected void startCompressing(final Context context, final Message message, final UploadStepListener listener, final File fullVideo){
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                File outputFile = compress(context, message, fullVideo);
                onCompressionDone(outputFile, context, message, listener);
            }
        });
    }

    @Nullable
    protected File compress(final Context context, final Message message, File fullVideo){
        File outputFile = null;
        File compressedVideoFile = getCompressedFile(message);
        String compressPath = VideoCompressor.compress(context, fullVideo.getAbsolutePath(), compressedVideoFile.getAbsolutePath());
        if(TextUtils.isEmpty(compressPath)){
            Utils.loge("CompressVideoTask.run() --> compressPath is empty");
        } else{
            File compressedFile = new File(compressPath);
            if (compressedFile.exists() && compressedFile.length() > 0) {
                outputFile = compressedFile;
            } else{
                Utils.loge("CompressVideoTask.run() --> compressed file is empty");
            }
        }
        return outputFile;
    }

    protected File getCompressedFile(Message message){
        String fileMineType = MediaUtils.getFileMimeType(message);
        // Inserts "_comp" before the extension: if the mime string is mp4, a.mp4 becomes
        // a_comp.mp4 in the video directory.
        String fileName = MediaUtils.getMediaFileName(message).replace("." + fileMineType, "_comp." + fileMineType);
        return new File(StorageManager.videoDirectoryPath, fileName);
    }

    protected void onCompressionDone(File compressedFile, Context context, Message message, UploadStepListener listener){
        if(compressedFile == null){
            listener.onStepFailure();
        } else{
            // Committed before the cancel check, so a cancelled step still leaves the message on
            // the compressed file.
            final Message updatedMessage = new MessageSynchronizer(context, message).setMediaPath(Uri.fromFile(compressedFile)).commit();
            if(isCanceled()){
                listener.onStepCanceled();
            } else{
                listener.updateData(updatedMessage);
                listener.onStepSuccess();
            }
        }
    }

    @Nullable
    protected File getValidFullFile(Message message){
        File fullVideo = new File(String.valueOf(message.mediaData.mediaPath.getPath()));
        if(!fullVideo.exists() || fullVideo.length() <= 0){
            fullVideo = null;
        }
        return fullVideo;
    }
}
