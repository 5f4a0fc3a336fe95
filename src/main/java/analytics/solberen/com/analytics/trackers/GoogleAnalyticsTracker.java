/*
 * Sends screen views to Google Analytics and ignores plain events and sessions. The constructor
 * builds a tracker from an XML configuration resource and marks itself as screen-capable.
 */
package analytics.solberen.com.analytics.trackers;

import analytics.solberen.com.analytics.managers.EventSenderManager;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.Context;
import android.support.annotation.XmlRes;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsTracker extends BaseAnalyticsTracker {
    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;

    @Override
    public void sendEvent(AnalyticsEvent event) {
    }

    @Override
    public void sendSession(AnalyticsEvent event, boolean isNetworkEnabled) {
    }

    @Override
    public void sendScreen(AnalyticsEvent event) {
        // The shared sender builds and sends the screen hit with the tracker created in the
        // constructor.
        EventSenderManager.sendGAScreen(event.getName(), mGaTracker);
    }

    public GoogleAnalyticsTracker(Context context, @XmlRes int trackerId) {
        // The application context is passed so the Google Analytics singleton is not tied to the
        // caller's activity.
        this.mGaInstance = GoogleAnalytics.getInstance(context.getApplicationContext());
        this.mGaTracker = mGaInstance.newTracker(trackerId);

        // Flags this tracker as one that accepts screen events.
        setSupportScreenEvent(true);
    }
}
