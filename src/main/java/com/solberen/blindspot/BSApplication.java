package com.solberen.blindspot;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.Utils.AnalyicsConstants;

import com.solberen.blindspot.service.DBIntentService;

import unnamed.DeviceConfig;
import unnamed.EventDispatcher;
import unnamed.EventMessageHandler;
import unnamed.StoragePaths;
import unnamed.WeakHandler;

/**
 * The application: holds the single instance, the Volley queue, the sound pool and the counters
 * of activities on screen (kept by BaseActivity).
 */
public class BSApplication extends Application {

    private static BSApplication instance;

    /** Activities started and not yet stopped; the three names are read by different callers. */
    public static int visibleActivities;
    public static int activityCount;
    public static int visibleActivityCount;

    /** One-shot flag consumed by EditPhotoActivity.onBackPressed. */
    public static boolean initialized;

    private RequestQueue requestQueue;
    private SoundPool soundPool;
    public int firstSoundId;

    public static BSApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static RequestQueue getRequestQueue() {
        BSApplication app = instance;
        if (app.requestQueue == null) {
            app.requestQueue = Volley.newRequestQueue(app.getApplicationContext());
        }
        return app.requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // EventDispatcher.fireEvent needs its handlers set up here, before any event is fired.
        EventDispatcher.eventHandler = new EventMessageHandler(this);
        EventDispatcher.sessionHandler = new WeakHandler(EventDispatcher.eventHandler);

        DeviceConfig.initScreenInfo(this);
        new StoragePaths(this);

        AnalyticsLib.init(this, BuildConfig.DEBUG, AnalyicsConstants.Server_Params.SERVER_URL, 0, null);

        soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        firstSoundId = soundPool.load(this, R.raw.pluck, 1);

        // DataManager's session cache stays empty (getSessions null) until this first load.
        DBIntentService.loadAllSessions(this);
    }

    public void playSound(int soundId) {
        soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
    }
}
