/*
 * Hands each event to EventFileManager to be stored in a file. Sessions and screens are dropped.
 */
package analytics.solberen.com.analytics.trackers;

import analytics.solberen.com.analytics.managers.EventFileManager;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

public class ServerAnalyticsTracker extends BaseAnalyticsTracker {
    @Override
    public void sendEvent(AnalyticsEvent event) {
        EventFileManager.saveEventToFile(event);
    }

    @Override
    public void sendSession(AnalyticsEvent event, boolean isNetworkEnabled) {

    }

    @Override
    public void sendScreen(AnalyticsEvent event) {
        // event not supported
    }
}
