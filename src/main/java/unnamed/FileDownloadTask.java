/*
 * Downloads a URI over HTTP into a file when run and reports progress, completion or failure to a
 * DownloadListener. run opens the connection and reads the content length, then writeToFile copies
 * the stream in 4096-byte chunks, reporting the file's current length to a
 * DownloadProgressListener after each write. Setting cancelled from another thread stops the copy
 * after the current chunk and reports failure.
 */
package unnamed;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * downloads file and saves to disk
 */
public final class FileDownloadTask implements Runnable {

    private final Uri source;
    private final String destPath;
    /**
     * Volatile so a write from another thread is seen by the copy loop, which checks it once per
     * chunk.
     */
    public volatile boolean cancelled;
    final DownloadListener callback;
    /**
     * Highest fraction reported so far; read and updated by DownloadProgressListener.
     */
    float lastProgress;

    public FileDownloadTask(Uri uri, String path, DownloadListener inCallback) {
        source = uri;
        destPath = path;
        callback = inCallback;
    }

    @SuppressWarnings({"memoryresource", "ProhibitedExceptionCaught"})
    @Override
    public final void run() {

        AppUtils.logDebug();
        //storage paths are not set up yet
        if(!StoragePaths.initialized)
        {
            AppUtils.logError();
            callback.onFailed();
            return;
        }

        int total;
        File file = new File(destPath);

        InputStream inputStream = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(source.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(2500);
            connection.connect();
            total = connection.getContentLength();

            inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
            writeToFile(file, inputStream, new DownloadProgressListener(this,  total));
        } catch (Exception ignored) {
            callback.onFailed();
            AppUtils.logException();
        } finally {
            StorageUtils.closeAll(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @SuppressWarnings({"IOResourceOpenedButNotSafelyClosed", "TryFinallyCanBeTryWithResources", "AssignmentToNull"})
    private void writeToFile(File f, InputStream is, TickListener listener)
    {
        byte[] data = new byte[4096];
        int count;
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(f);
            // The read happens before the cancel check, so a chunk read after cancelling is
            // dropped unwritten.
            while (((count = is.read(data)) != -1) && (!cancelled)) {
                output.write(data, 0, count);
                listener.onTick(f.length());
            }
            if (cancelled) {
                AppUtils.logDebug();
                callback.onFailed();
            } else {
                listener.onFinished();
            }

        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailed();
        } finally {
            StorageUtils.closeAll(output);
        }


    }


}
