/*
 * Models one analytics event. It holds id, name, network and message, which never change, and
 * public mutable fields for time, duration, display details and type. Building it through Builder
 * stamps eventTime in Unix seconds and trackStartValueInMilis in milliseconds. stopTrackingEvent
 * later turns the elapsed time since that start into a duration in whole seconds. Builder takes id
 * and name from a two-element String array and network from AnalyticsUtils, and build folds five
 * screen flags into googleTrackEvent.
 */
package analytics.solberen.com.analytics.models;

import analytics.solberen.com.analytics.Utils.AnalyticsUtils;

import android.content.Context;

import java.text.DateFormat;
import java.util.Locale;

public class AnalyticsEvent {

    private final String id;
    private final String name;
    private final boolean trackEvent;
    private final boolean googleTrackEvent;
    public final String network;
    public final String message;
    public String eventTime;
    public String duration;
    public String title;
    public String tab;
    public String artist;
    public String background;
    public String category;
    public long trackStartValueInMilis;
    public boolean isTracking;
    public int type;

    public static final String NETWORK_DEFAULT_VALUE = "2";
    /**
     * The default duration Builder gives when no value is passed.
     */
    public static final String NO_DURATION = "0";
    /**
     * LogToFileManager routes TYPE_EVENT to the session file and every other type to the usage
     * file.
     */
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_USAGE = 2;

    private AnalyticsEvent(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.trackEvent = builder.trackEvent;
        this.network = builder.network;
        this.googleTrackEvent = builder.googleTrackEvent;
        this.message = builder.message;
        // Every built event starts as TYPE_EVENT; a usage event needs its public type field
        // changed after build.
        this.type = TYPE_EVENT;
        this.duration = builder.duration;
        // Integer division drops milliseconds, e.g. 123456789 ms gives "123456".
        this.eventTime = "" + System.currentTimeMillis() / 1000L;
        this.trackStartValueInMilis = System.currentTimeMillis(); //prepare for tracking
    }

    /**
     * The date part comes from the argument, but the time part is formatted from the current
     * clock, not from date. Both use fixed US locale patterns.
     */
    public static String getTimeAsString(long date) {
        String time = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT
                , Locale.US).format(date) + " " +
                DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.US)
                        .format(System.currentTimeMillis());
        return time;
    }

    /**
     * Resets the point calculateDuration measures from, for tracking to restart on an existing
     * event.
     */
    private AnalyticsEvent startTrackingEvent() {
        this.trackStartValueInMilis = System.currentTimeMillis();
        return this;
    }

    /**
     * Overwrites any duration set through Builder, including a value passed to the three-argument
     * constructor.
     */
    public void stopTrackingEvent() {
        this.isTracking = false;
        this.duration = calculateDuration();
    }

    private String calculateDuration() {
        long trackStopValueInMilis = System.currentTimeMillis();
        // Truncating division gives whole seconds, e.g. 2999 ms elapsed yields "2".
        long durationCalculate = (trackStopValueInMilis - trackStartValueInMilis) / 1000;
        return String.valueOf(durationCalculate);
    }

    @Override
    public String toString() {
        return "id: " + id + " event time: " + eventTime + " duration:" + duration + " network:" + network
                + (message != null ? " message: " + message : "");
    }

    public boolean isTrackEvent() {
        return trackEvent;
    }

    public boolean isGoogleTrackEvent() {
        return googleTrackEvent;
    }

    public String getId() {
        return id;
    }

    public String getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    /**
     * Collects constructor values and flags; id, name and network are fixed in the constructor,
     * and everything else has a default.
     */
    public static class Builder {

        private final String id, name, network;
        private String duration = NO_DURATION; //default
        private boolean trackEvent = false; //default
        private boolean googleTrackEvent = false; //default
        /**
         * The screen-view flag under the names the app's callers set it by (a screen's onResume or
         * a page view); any of them set makes the event a Google screen event, as googleTrackEvent.
         */
        public boolean screenEvent, persist, modifyMechanic, urgent, fudV2;
        /**
         * Free text that goes with an error event (e.g. a server error code and description).
         */
        public String message;

        public Builder(String[] event, Context context) {
            // The array needs at least two elements: index 0 is the id and index 1 the display
            // name.
            this.id = event[0];
            this.name = event[1];
            this.network = AnalyticsUtils.getNetworkName(context);
        }

        /**
         * value (a count or other figure of the event) is sent in the duration field.
         */
        public Builder(String[] event, Context context, String value) {
            this(event, context);
            this.duration = value;
        }

        public Builder trackEvent(boolean val) {
            this.trackEvent = val;
            return this;
        }

        public Builder googleTrackEvent(boolean val) {
            this.googleTrackEvent = val;
            return this;
        }

        public AnalyticsEvent build() {
            // The OR-assignment keeps an explicit googleTrackEvent(true) even when all five flags
            // are false.
            googleTrackEvent |= screenEvent || persist || modifyMechanic || urgent || fudV2;
            return new AnalyticsEvent(this);
        }

    }

}
