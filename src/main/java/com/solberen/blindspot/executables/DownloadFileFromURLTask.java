/*
 * Downloads a URL into a file on whatever thread runs it, reporting progress, completion or
 * failure to a DownloadListener. downloadMedia checks storage, opens the HTTP connection and hands
 * the stream to copyDownloadInputStreamToFile, which writes chunks, reports progress and stops
 * early once cancel has been called from another thread. The connection and input stream are
 * released in downloadMedia's finally block.
 */
package com.solberen.blindspot.executables;

import android.net.Uri;

import com.solberen.blindspot.managers.StorageManager;
import com.solberen.blindspot.service.DownloadService;

import unnamed.DownloadListener;
import com.solberen.blindspot.utils.IOUtils;
import com.solberen.blindspot.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads whole file to the file path provided
 */
public class DownloadFileFromURLTask implements Runnable{

    private final Uri downloadUri;
    private final String filePath;
    private final DownloadListener listener;
    /**
     * Volatile so that a cancel call from another thread is seen by the copy loop on its next
     * check.
     */
    private volatile boolean isCanceled;
    /**
     * Highest fraction sent so far; only values above it reach the listener, so reported progress
     * never moves backwards.
     */
    private float lastReportedProgress;

    public DownloadFileFromURLTask(Uri downloadUri, String filePath, DownloadListener listener){
        this.downloadUri = downloadUri;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void run() {
        downloadMedia();
    }

    public void downloadMedia(){

        Utils.logd("DownloadFileFromURLTask.downloadMedia() --> running");

        if (!StorageManager.isStorageAvailable){
            Utils.loge("DownloadFileFromURLTask downloadImage --> Storage unavailable!");
            listener.onFailed();
        }
        else{

            File file = new File(filePath);
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;

            try{
                final URL url = new URL(downloadUri.toString());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(2500);
                urlConnection.connect();
                final int length = urlConnection.getContentLength();
                inputStream = new BufferedInputStream(urlConnection.getInputStream(), 8192);
                copyDownloadInputStreamToFile(file, inputStream, new IOUtils.ProgressUpdate() {
                    @Override
                    public void onProgress(long downloadedBytes) {
                        // Fraction of the response length written so far; with a length of 8192
                        // and one 4096-byte chunk written, the listener gets 0.5.
                        float currentProgress = ((float)downloadedBytes)/((float)length);

                        if(currentProgress>lastReportedProgress){
                            listener.onProgress(currentProgress);
                            lastReportedProgress = currentProgress;
                        }
                    }

                    @Override
                    public void onComplete() {
                        Utils.logd("DownloadFileFromURLTask.onComplete() --> called");
                        listener.onComplete();
                    }
                });
            }
            catch (Exception e){
                // Covers failures before copying starts, such as a malformed URL or a connect
                // timeout after 2500 ms.
                listener.onFailed();
                Utils.loge("DownloadFileFromURLTask.downloadMedia() --> exception during download: ", e);
            }
            finally{

                if(inputStream!=null){
                    IOUtils.closeAndFlush(inputStream);
                }
                if(urlConnection!=null){
                    urlConnection.disconnect();
                }

            }

        }
    }

    private void copyDownloadInputStreamToFile(File file, InputStream inputStream, IOUtils.ProgressUpdate progressUpdate){

        FileOutputStream fileOutputStream = null;

        try{
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[ 4 * 1024 ];
            int read;

            // The read happens before the cancel flag is checked, so after cancel one more chunk
            // may be read but is not written.
            while((read = inputStream.read(buffer))!=-1
                    && !isCanceled){

                fileOutputStream.write(buffer, 0, read);
                if(progressUpdate!=null){
                    // Progress is the file's size on disk, which is the bytes written so far,
                    // rather than a running counter.
                    progressUpdate.onProgress(file.length());
                }
            }

            // A canceled download reports failure and returns without onComplete; nothing here
            // deletes the partial file.
            if(isCanceled){
                Utils.logd("DownloadFileFromURLTask.copyDownloadInputStreamToFile() --> cancel notified!");
                listener.onFailed();
                return;
            }

            if(progressUpdate!=null){
                progressUpdate.onComplete();
            }

        }
        catch (IOException e){
            //TODO handle errors
            e.printStackTrace();
            // Read and write errors are handled here, so they report failure without reaching the
            // catch in downloadMedia.
            listener.onFailed();
        }
        finally{
            IOUtils.closeAndFlush(fileOutputStream);
        }
    }

    public void cancel() {
        isCanceled = true;
    }

}
