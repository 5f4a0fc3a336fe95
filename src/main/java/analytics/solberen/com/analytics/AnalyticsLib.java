/*
 * Routes every analytics call through one replaceable static AnalyticsImpl. init starts the
 * Facebook SDK and AnalyticsService, saves the upload URL and debug flag, and builds the trackers
 * through AnalyticsManager. After that, each event passes from sendAnalyticsEvent to
 * AnalyticsManager, either to be sent or to be added to a tracking list. The first event opens a
 * session lazily: the open state lives in AnalyticsManager, while isSessionStarted stops repeated
 * starts. Client, user and auth values go straight into Pref storage.
 */
package analytics.solberen.com.analytics;

import analytics.solberen.com.analytics.Utils.AnalyticsUtils;
import analytics.solberen.com.analytics.Utils.IOUtils;
import analytics.solberen.com.analytics.Utils.Pref;
import analytics.solberen.com.analytics.managers.AEventBuilder;
import analytics.solberen.com.analytics.managers.AnalyticsManager;
import analytics.solberen.com.analytics.managers.LogToFileManager;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import analytics.solberen.com.analytics.service.AnalyticsService;

import android.content.Context;
import com.solberen.blindspot.BuildConfig;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

public final class AnalyticsLib {
    private static boolean debug;



    /**
     * A default instance exists so calls work before setAnalyticsIml; replacing it also moves the
     * taskInUse flag, which is always read from whichever instance is current.
     */
    private static AnalyticsImpl impl = new AnalyticsImpl();

    private AnalyticsLib(){}

    public static void setAnalyticsIml(AnalyticsImpl impl1){
        impl = impl1;
    }

    public static void init(Context context,boolean enabledDebug, String serverUrl,int gaAnalyticsXml,String appsFlyerDeveloperKey) {
        impl.init(context, enabledDebug, serverUrl,gaAnalyticsXml,appsFlyerDeveloperKey);
    }

    private static void setDebugMode(boolean debugMode) {

        impl.setDebugMode(debugMode);

    }

    public static void sendAnalyticsEvent(AnalyticsEvent analyticsEvent) {
        impl.sendAnalyticsEvent(analyticsEvent);

    }

    public static void stopTrackingEvent(String event_id) {
        impl.stopTrackingEvent(event_id);
    }

    public static void startSession(Context context) {
        impl.startSession(context);
    }

    public static void endSession(Context context) {
        impl.endSession(context);
    }

    public static void sendSession(Context context) {
        impl.sendSession(context);
    }

    public static void updateUserId(Context context, String userId) {
        impl.updateUserId(context,userId);
    }

    public static void setAuthFields(Context context, String AccessToken, String tokenSecret) {
        impl.setAuthFields(context, AccessToken, tokenSecret);

    }

    public static void setClientId(Context context, String clientId) {
        // A null client id is passed to Pref without normalizing.
        String normalizeClientId = clientId != null ? IOUtils.normailizePhone(clientId) : null;
        Pref.setString(context,Pref.CLIENT_ID,normalizeClientId);
    }






    public static class AnalyticsImpl {
        public static boolean debug;
        public boolean isSessionStarted = false;

        /**
         * Set by init and used by sendAnalyticsEvent to open a session, so an event sent before
         * init hands startSession a null context.
         */
        private Context context;
        private boolean taskInUse;

        public void init(Context context,boolean enabledDebug, String serverUrl,int gaAnalyticsXml,String appsFlyerDeveloperKey) {
            // The SDK is initialized before AppEventsLogger.newLogger below, which depends on it.
            FacebookSdk.sdkInitialize(context);

            context.startService(new Intent(context, AnalyticsService.class));
            AnalyticsUtils.log("init");
            // The server setting (BuildConfig.SERVER_OVERRIDE), when given, decides the log URL.
            Pref.saveUrl(context, BuildConfig.SERVER_OVERRIDE != null ? BuildConfig.ANALYTICS_URL : serverUrl);
            // This sets the static flag that AnalyticsUtils.log reads, so the "init" line above is
            // logged only when debug was already on from an earlier call.
            setDebugMode(enabledDebug);
            AppEventsLogger mAppEventsLogger = AppEventsLogger.newLogger(context);
            this.context = context;
            LogToFileManager.checkAndSendFilesInMemory(context);
            LogToFileManager.init(context);
            AnalyticsManager mAnalyticsManager = AnalyticsManager.getInstance();
            mAnalyticsManager.createAllAnalyticsTrackers(mAppEventsLogger, context,gaAnalyticsXml,appsFlyerDeveloperKey);


        }

        /**
         * The taskInUse flag stops reentry. startSession below sends the session-start event back
         * through this method before the flag is set, so that nested call dispatches it and clears
         * the flag on return before the outer call sets it.
         */
        public void sendAnalyticsEvent(AnalyticsEvent analyticsEvent) {
            if (!AnalyticsLib.impl.taskInUse) {
                AnalyticsUtils.log(" --------------- new analytics starting process event Task ID: " + analyticsEvent.getId() + " ----------------");
                if (!AnalyticsManager.getInstance().isSessionOpen())
                    AnalyticsLib.startSession(this.context);
                AnalyticsLib.impl.taskInUse = true;
                if (!analyticsEvent.isTrackEvent())
                    AnalyticsManager.sendAnalyticsEvent(analyticsEvent);
                else
                    AnalyticsManager.addEventToTrackingList(analyticsEvent);
            }
            // The screen event is sent even on a reentrant call that skipped the block above, and
            // the flag is cleared afterwards either way.
            if (analyticsEvent.isGoogleTrackEvent()) {
                AnalyticsManager.sendScreenEvent(analyticsEvent);
            }
            AnalyticsLib.impl.taskInUse = false;

        }

        public void stopTrackingEvent(String event_id) {
            AnalyticsUtils.log("stop tracking event id: " + event_id);
            AnalyticsManager.eventTrackingCompleted(event_id);
        }

        public void startSession(Context context) {

            // Repeated calls do nothing until endSession clears isSessionStarted, so the session
            // counter rises once per session.
            if (!isSessionStarted) {
                Pref.setSessionCount(context);
                AppEventsLogger.activateApp(context);
                // The session is marked open before the start event is sent; otherwise the nested
                // sendAnalyticsEvent would find no open session and call startSession again
                // without end.
                AnalyticsManager.getInstance().setSessionOpen(true);
                AnalyticsLib.sendAnalyticsEvent(AEventBuilder.buildSessionStartEvent(context));
                Pref.saveSessionStartTime(context);
                isSessionStarted = true;

            }
        }

        public void endSession(Context context) {
            if (AnalyticsManager.getInstance().isSessionOpen()) {
                AppEventsLogger.deactivateApp(context);
                AnalyticsManager.getInstance().setSessionOpen(false);

                // The session is already marked closed here, so sending the end event calls
                // startSession again; that call does nothing only because isSessionStarted is
                // still true, and clearing the flag before this line would open a new session.
                AnalyticsLib.sendAnalyticsEvent(AEventBuilder.buildSessionEndEvent(context));
                AnalyticsLib.sendSession(context);

            }
            // Cleared even when no session was open, so the next startSession runs fully.
            isSessionStarted = false;


        }

        public void sendSession(Context context) {
            AnalyticsService.sendSession(context);

        }

        public void updateUserId(Context context, String userId) {
            // A null context, or a user id that is empty or the text "null", leaves the stored id
            // unchanged.
            if (context != null)
                if (AnalyticsUtils.isNotEmpty(userId))
                    Pref.setUserId(context, userId);
        }

        public void setAuthFields(Context context, String mAccessToken, String mTokenSecret) {
            // Only the access token is checked; the token secret is stored as given, even when
            // null.
            if (context != null)
                if (AnalyticsUtils.isNotEmpty(mAccessToken))
                    Pref.setAuthFields(context, mAccessToken, mTokenSecret);

        }

        public void setDebugMode(boolean debugMode) {
            AnalyticsImpl.debug = debugMode;
            FacebookSdk.setIsDebugEnabled(debugMode);
            // Only enabling adds the app-events logging behavior; this method never removes it.
            if (debugMode)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        }

        public static boolean isDebug() {
            return AnalyticsImpl.debug;
        }
    }
}
