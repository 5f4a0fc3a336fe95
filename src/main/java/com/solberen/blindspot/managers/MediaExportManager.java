/*
 * Copies a message's media file into the public photo directory on a background AsyncTask, then
 * asks the media scanner to index the copy and shows a toast on the main thread saying whether the
 * save worked. The Context given to the constructor sends the scan broadcast and supplies the
 * application context for the toasts.
 */
package com.solberen.blindspot.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solberen.blindspot.R;
import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.IOUtils;
import com.solberen.blindspot.utils.Utils;

import java.io.File;
import java.io.IOException;

/**
 * A dedicated class to manage export actions of media items
 */
public class MediaExportManager {

    private Context context;

    public MediaExportManager(Context context) {
        this.context = context;
    }

    /**
     * action to save media to device's library
     *
     * @param message - message containing a media
     */
    public void saveMediaToLibrary(Message message) {
        // Messages that are not media, or media with no local path, are skipped silently and no
        // toast is shown.
        if (message.isMediaItem() && message.mediaData.mediaPath != null) {
            final File inputFile = new File(message.mediaData.mediaPath.getPath());
            // The output name comes from MediaUtils.getMediaFileName, so saving the same message
            // twice targets the same file in the public directory.
            final File outputFile = new File(StorageManager.photoDirectoryPublicPath, MediaUtils.getMediaFileName(message));
            new AsyncTask<File, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(File... params) {
                    boolean result = false;
                    try {
                        IOUtils.copyFile(inputFile, outputFile);
                        result = true;
                    } catch (IOException e) {
                        Utils.loge("ChatMultiChoiceListener.doInBackground() --> couldn't copy file!");
                    }
                    // The scan request is broadcast only after a successful copy, so that the
                    // gallery picks up the new file. It is sent from the worker thread.
                    if (result) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(outputFile);
                        mediaScanIntent.setData(contentUri);
                        context.sendBroadcast(mediaScanIntent);
                    }
                    return result;
                }


                @Override
                protected void onPostExecute(Boolean copyStatus) {
                    super.onPostExecute(copyStatus);
                    // onPostExecute runs on the main thread, which is where the toasts have to be
                    // shown.
                    if (copyStatus) {
                        Toast.makeText(context.getApplicationContext(), R.string.media_saved_to_library, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context.getApplicationContext(), R.string.saving_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(inputFile, outputFile);
        }
    }
}
