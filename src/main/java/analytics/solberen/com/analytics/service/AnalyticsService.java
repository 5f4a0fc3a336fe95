package analytics.solberen.com.analytics.service;

import analytics.solberen.com.analytics.Utils.AnalyticsUtils;
import analytics.solberen.com.analytics.Utils.AsyncHandler;
import analytics.solberen.com.analytics.managers.LogToFileManager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by AnalyticsLib.init so the analytics work has a service to run under; the stored
 * session files are sent from here.
 */
public class AnalyticsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * Sends the stored session and usage files to the server. Posted on AsyncHandler, so it runs
     * after the event writes already queued there (e.g. the session end event).
     */
    public static void sendSession(final Context context) {
        AnalyticsUtils.log("sendSession");
        final Context appContext = context.getApplicationContext();
        AsyncHandler.post(new Runnable() {
            @Override
            public void run() {
                LogToFileManager.checkAndSendFilesInMemory(appContext);
            }
        });
    }
}
