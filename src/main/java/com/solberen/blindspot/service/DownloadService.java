/*
 * Runs media downloads for messages as a started Android service, with at most one download per
 * media id. A start request carries a MessageObj and an optional ResultReceiver. onStartCommand
 * records the id in pendingIds and startIds and asks APIManager for a download URL. startDownload
 * then moves the id from pendingIds into downloadTasks and mediaProgress and hands a
 * FileDownloadTask to the thread pool. onDownloadFinished clears the id from every collection,
 * writes the message's sync status, reports to the receiver and stops the matching start id. The
 * collections are static, so every instance and every caller of the static getters shares them.
 */
package com.solberen.blindspot.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solberen.blindspot.api.APIManager;
import com.solberen.blindspot.api.DownloadMediaIdResponse;
import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.models.MessageObj;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.DownloadCallback;
import unnamed.DownloadErrorListener;
import unnamed.DownloadIdResponseListener;
import unnamed.DownloadThreadFactory;
import unnamed.FileDownloadTask;
import unnamed.MessageUpdateBuilder;
import unnamed.StoragePaths;
import unnamed.AppUtils;

public class DownloadService extends Service {

    /**
     * Maps a media id to its queued or running task. A key here makes any later start for the same
     * id redundant, and cancelDownload looks tasks up here to flag them.
     */
    private static final ConcurrentHashMap<String, FileDownloadTask> downloadTasks = new ConcurrentHashMap<>();
    /**
     * Per-id progress entry, created at zero when a task is queued and removed when the id
     * finishes.
     */
    private static final ConcurrentHashMap<String, MediaProgressData> mediaProgress = new ConcurrentHashMap<>();
    /**
     * Ids whose URL request is in flight but whose task is not yet queued. If an id is removed
     * before the URL arrives, startDownload ends it as failed instead of downloading.
     */
    private static final Collection<String> pendingIds = Collections.synchronizedCollection(new ArrayList<String>());

    /**
     * Start id of the onStartCommand call that began each media id, so stopSelf(int) releases
     * exactly that start when the id finishes.
     */
    private static ConcurrentHashMap<String, Integer> startIds = new ConcurrentHashMap<>();

    private float progress;
    private StoragePaths downloadHelper;

    private final int cpuCount = Runtime.getRuntime().availableProcessors();
    private final int corePoolSize = cpuCount + 1;
    /**
     * With 4 processors this gives 5 core threads and at most 9 threads.
     */
    private final int maxPoolSize = cpuCount * 2 + 1;
    private final int threadPriority = 1;
    private final ThreadFactory threadFactory = new DownloadThreadFactory(this);
    /**
     * Holds at most 64 waiting tasks. ThreadPoolExecutor adds threads beyond the core size only
     * once this queue is full. It throws RejectedExecutionException when the queue is full and all
     * maxPoolSize threads are busy.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(64);

    /**
     * Threads above the core count end after 1 second idle.
     */
    public final Executor executor = new ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            1, TimeUnit.SECONDS,
            workQueue,
            threadFactory);

    public DownloadService() {
        super();
        downloadHelper = new StoragePaths();
    }

    public static Collection getPendingIds() {
        return pendingIds;
    }

    public static float getProgress(DownloadService downloadService) {
        return downloadService.progress;
    }

    public static float setProgress(DownloadService downloadService, float progress) {
        downloadService.progress = progress;
        return progress;
    }

    public static void start(Context context, MessageObj messageObj) {
        start(context, messageObj, null);
    }

    /**
     * The receiver may be null, in which case onDownloadFinished reports nothing. Each call
     * reaches onStartCommand with a fresh start id.
     */
    public static void start(Context context, MessageObj messageObj, ResultReceiver downloadListener) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("bs_message", messageObj);
        intent.putExtra(".EXTRA_RESULT_RECEIVER", downloadListener);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Lets idle core threads end after the same 1 second keep-alive so the pool can drain. Queued
     * and running tasks are not cancelled.
     */
    @Override
    public void onDestroy() {
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service after killing it, and there
        // is nothing to download then.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        MessageObj messageObj = intent.getParcelableExtra("bs_message");
        ResultReceiver resultListener = intent.getParcelableExtra(".EXTRA_RESULT_RECEIVER");
        // Starts without media data or with an empty media id are ignored.
        if (messageObj != null && messageObj.mediaData != null && !TextUtils.isEmpty(messageObj.mediaData.mediaId)) {
            final String mediaId = messageObj.mediaData.mediaId;
            // A task or URL request for this id already exists, so this start is redundant and its start id is
            // released at once.
            if (downloadTasks.keySet().contains(mediaId) || pendingIds.contains(mediaId)) {
                stopSelf(startId);
            } else {
                // The id is marked pending before the request goes out, so a second start arriving
                // while the URL request runs is caught by the check above.
                pendingIds.add(mediaId);
                AppUtils.logDebug();
                startIds.put(mediaId, startId);
                APIManager.getDownloadUrl(mediaId, new DownloadIdResponseListener(this, mediaId, messageObj, resultListener), new DownloadErrorListener(this, mediaId, messageObj, resultListener));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The local file name is the URL path with every slash removed. For example, the path
     * /media/abc.mp4 gives mediaabc.mp4, placed in the directory MediaUtils picks for the message.
     */
    public static void startDownload(DownloadService downloadService, DownloadMediaIdResponse response, MessageObj messageObj, String mediaId, ResultReceiver resultListener) {
        Uri uri = Uri.parse(response.url);
        String remoteFileName = uri.getPath().replaceAll("/", "");
        File localFile = new File(MediaUtils.getDirectory(messageObj), remoteFileName);
        if (!downloadTasks.keySet().contains(mediaId)) {
            // Asks the callback to save a snapshot only for videos that lack a preview thumbnail.
            boolean saveSnapshot = messageObj.isVideo() && !messageObj.hasPreviewThumbnail();
            FileDownloadTask downloadTask = new FileDownloadTask(uri, localFile.getAbsolutePath(), new DownloadCallback(downloadService, mediaId, messageObj, resultListener, localFile, saveSnapshot));
            // An id that is no longer pending was cancelled through cancelDownload while its URL
            // request ran, so it finishes as failed.
            if (!pendingIds.contains(mediaId)) {
                downloadService.onDownloadFinished(mediaId, messageObj, false, resultListener);
            } else {
                // The id leaves pendingIds and enters downloadTasks before execute, so at every
                // point it sits in one of the two and duplicate starts stay blocked.
                pendingIds.remove(mediaId);
                downloadTasks.put(mediaId, downloadTask);
                mediaProgress.put(mediaId, new MediaProgressData(0));
                try {
                    downloadService.executor.execute(downloadTask);
                } catch (RejectedExecutionException e) {
                    downloadService.onDownloadFinished(mediaId, messageObj, false, resultListener);
                    return;
                }
                // Sync status 1 is written only after the executor has accepted the task.
                new MessageUpdateBuilder(downloadService.getApplicationContext(), messageObj).setSyncStatus(1);
            }
        }
    }

    public static void finishDownload(DownloadService downloadService, String mediaId, MessageObj messageObj, boolean downloadSucceeded, ResultReceiver resultListener) {
        downloadService.onDownloadFinished(mediaId, messageObj, downloadSucceeded, resultListener);
    }

    public static ConcurrentHashMap getProgressMap() {
        return mediaProgress;
    }

    public static MediaProgressData getMediaProgress(String mediaId) {
        return mediaProgress.get(mediaId);
    }

    /**
     * The common end of every download. The start id is read before startIds.remove drops it.
     * Clearing the id from all four collections lets a later start for the same media run again.
     */
    private void onDownloadFinished(String mediaId, MessageObj messageObj, boolean downloadSucceeded, ResultReceiver resultListener) {
        Integer startIdToStop = startIds.get(mediaId);
        AppUtils.logDebug();
        downloadTasks.remove(mediaId);
        mediaProgress.remove(mediaId);
        startIds.remove(mediaId);
        pendingIds.remove(mediaId);
        Context context = getApplicationContext();
        // Writes status 3 on success and 2 on failure. The receiver gets the MessageObj that the
        // builder returns.
        messageObj = new MessageUpdateBuilder(context, messageObj).setSyncStatus(downloadSucceeded ? 3 : 2);
        if (downloadSucceeded) {
            if (resultListener != null) {
                Bundle payloadBundle = new Bundle();
                payloadBundle.putParcelable("bs_message", messageObj);
                resultListener.send(Activity.RESULT_OK, payloadBundle);
            }
        } else if (resultListener != null) {
            resultListener.send(Activity.RESULT_CANCELED, null);
        }
        // The start id is null when the id had already finished once, so the service is not
        // stopped a second time for it.
        if (startIdToStop != null) {
            stopSelf(startIdToStop);
        }
    }

    /**
     * Cancels either stage. A pending URL request is removed from pendingIds, so startDownload
     * later ends it as failed. A running task has its cancelled flag set. A null message or
     * missing media data only logs an error, and a null id is skipped silently.
     */
    public static void cancelDownload(MessageObj messageObj) {
        if (messageObj != null && messageObj.mediaData != null) {
            String mediaId = messageObj.mediaData.mediaId;
            if (mediaId != null) {
                AppUtils.logDebug();
                if (!downloadTasks.isEmpty() || pendingIds.contains(mediaId)) {
                    if (pendingIds.contains(mediaId)) {
                        pendingIds.remove(mediaId);
                    }
                }
                if (!downloadTasks.isEmpty()) {
                    if (downloadTasks.keySet().contains(mediaId)) {
                        FileDownloadTask task = downloadTasks.get(mediaId);
                        task.cancelled = true;
                    }
                }
            }
        } else {
            AppUtils.logError();
        }
    }
}
