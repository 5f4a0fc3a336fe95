/*
 * Wraps one private AnalyticsEvent field, with no other members.
 */
package analytics.solberen.com.analytics.models;

public class AnalyticsSession {

    private AnalyticsEvent analyticsEvent;
}
