/*
 * Forwards each event to the given Facebook AppEventsLogger by name only, after a debug log line;
 * session and screen calls do nothing.
 */
package analytics.solberen.com.analytics.trackers;

import analytics.solberen.com.analytics.Utils.AnalyticsUtils;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import com.facebook.appevents.AppEventsLogger;

public class FacebookAnalyticsTracker extends BaseAnalyticsTracker {
    public final AppEventsLogger mLogger;

    @Override
    public void sendEvent(AnalyticsEvent event) {
        AnalyticsUtils.log("sending new event to facebook: " + event.toString());
        // Only the event name reaches Facebook, even though the whole event is written to the log.
        mLogger.logEvent(event.getName());
    }

    @Override
    public void sendSession(AnalyticsEvent event, boolean isNetworkEnabled) {

    }

    @Override
    public void sendScreen(AnalyticsEvent event) {

    }

    public FacebookAnalyticsTracker(AppEventsLogger mLogger) {
        this.mLogger = mLogger;
    }
}
