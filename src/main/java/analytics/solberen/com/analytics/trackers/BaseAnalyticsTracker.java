/*
 * Defines the three send operations every tracker implements, plus a flag telling callers whether
 * the tracker handles screen events.
 */
package analytics.solberen.com.analytics.trackers;

import analytics.solberen.com.analytics.models.AnalyticsEvent;

public abstract class BaseAnalyticsTracker {
    /**
     * Starts false; a subclass sets it through the setter, as the Google Analytics tracker does in
     * its constructor.
     */
    protected boolean supportScreenEvent = false;

    public abstract void sendEvent(AnalyticsEvent event);

    public abstract void sendSession(AnalyticsEvent event, boolean isNetworkEnabled);

    public abstract void sendScreen(AnalyticsEvent event);

    public void setSupportScreenEvent(boolean supportScreenEvent) {
        this.supportScreenEvent = supportScreenEvent;
    }

    public boolean isSupportScreenEvent() {
        return supportScreenEvent;
    }
}
