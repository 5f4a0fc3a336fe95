/*
 * Central entry point that sends analytics events to a list of trackers and tracks timed events.
 * The singleton comes from a holder class, but the tracker list is static and filled by init, so
 * sendAnalyticsEvent and sendScreenEvent reach no tracker until init has run. Timed events are
 * handled by EventFileManager, and the session flag lives on the singleton.
 */
package analytics.solberen.com.analytics.managers;

import analytics.solberen.com.analytics.models.AnalyticsEvent;
import analytics.solberen.com.analytics.trackers.AppsFlyerTracker;
import analytics.solberen.com.analytics.trackers.BaseAnalyticsTracker;
import analytics.solberen.com.analytics.trackers.FacebookAnalyticsTracker;
import analytics.solberen.com.analytics.trackers.GoogleAnalyticsTracker;
import analytics.solberen.com.analytics.trackers.ServerAnalyticsTracker;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class AnalyticsManager {
    /**
     * Shared by all callers. Each init call appends four more trackers, so a second call would
     * send every event to each tracker twice.
     */
    public static ArrayList<BaseAnalyticsTracker> analyticsArrayList = new ArrayList<>();
    private boolean sessionStatus;

    private AnalyticsManager() {

    }

    /**
     * The JVM initializes the holder class on the first call, which makes creation thread-safe
     * without a lock.
     */
    public static AnalyticsManager getInstance() {
        return AnalyticsManagerHolder.INSTANCE;
    }

    public void init(AppEventsLogger logger, Context context, int configResID, String appsFlyerDeveloperKey) {
        createAllAnalyticsTrackers(logger, context, configResID, appsFlyerDeveloperKey);
    }

    public static void sendAnalyticsEvent(AnalyticsEvent event) {
        for (BaseAnalyticsTracker analyticsTracker : analyticsArrayList) {
            if (analyticsTracker != null) {
                analyticsTracker.sendEvent(event);
            }
        }
    }

    public void createAllAnalyticsTrackers(AppEventsLogger logger, Context context, int gaAnalyticsXml, String appsFlyerDeveloperKey) {
        // Trackers are added, and later called, in this order: server, Facebook, Google Analytics,
        // AppsFlyer.
        analyticsArrayList.add(new ServerAnalyticsTracker());
        analyticsArrayList.add(new FacebookAnalyticsTracker(logger));
        analyticsArrayList.add(new GoogleAnalyticsTracker(context, gaAnalyticsXml));
        analyticsArrayList.add(new AppsFlyerTracker(context, appsFlyerDeveloperKey));
    }

    public static void sendScreenEvent(AnalyticsEvent event) {
        for (BaseAnalyticsTracker analyticsTracker : analyticsArrayList) {
            // Trackers that report no screen support are skipped.
            if (analyticsTracker != null && analyticsTracker.isSupportScreenEvent()) {
                analyticsTracker.sendScreen(event);
            }
        }
    }

    public static class AnalyticsManagerHolder {
        private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    }

    public static void addEventToTrackingList(AnalyticsEvent analyticsEvent) {
        EventFileManager.addEventToTrackingList(analyticsEvent);
    }

    public static void eventTrackingCompleted(String eventId) {
        EventFileManager.eventTrackCompleted(eventId);
    }

    /**
     * Kept only in this field of the singleton.
     */
    public void setSessionOpen(boolean sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public boolean isSessionOpen() {
        return sessionStatus;
    }
}
