/*
 * Keeps timed events in memory by id. When one completes, it stops the event and passes it to
 * LogToFileManager to be written to the log file.
 */
package analytics.solberen.com.analytics.managers;

import analytics.solberen.com.analytics.Utils.AnalyticsUtils;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import java.util.HashMap;

public class EventFileManager {

    /**
     * A second event with the same id replaces the first, and completed events stay in the map.
     */
    private static HashMap<String, AnalyticsEvent> mTrackingEvents = new HashMap<>();

    public static void addEventToTrackingList(AnalyticsEvent analyticsEvent) {
        mTrackingEvents.put(analyticsEvent.getId(), analyticsEvent);
    }

    public static void saveEventToFile(AnalyticsEvent event) {
        AnalyticsUtils.log("saving new event to analytics db: " + event);
        // type 1 is a session event, everything else is logged as usage (2)
        LogToFileManager.AsycWriteToLogFile(event, (event != null && event.type == 1) ? 1 : 2, null);
    }

    public static void eventTrackCompleted(String eventId) {
        AnalyticsEvent analyticsEvent = mTrackingEvents.get(eventId);

        if (analyticsEvent != null) {
            analyticsEvent.stopTrackingEvent();
        }

        // Runs even for an unknown id, passing null, which is then written as usage type 2.
        saveEventToFile(analyticsEvent);
    }
}
