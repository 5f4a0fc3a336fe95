/*
 * Holds string constants shared by the analytics code: event map keys, session markers, server
 * parameter names, network-type codes and two fixed event code/label pairs.
 */
package analytics.solberen.com.analytics.Utils;

public  class AnalyicsConstants {

    public static final String EVENT_ID = "ID";
    public static final String EVENT = "Event";
    public static final String EVENT_NAME = "Event Name";
    public static final String EVENT_DURATION = "Event Duration";
    public static final String NO_DURATION = "0";

    public static final String FILE_EVENTS_SPLIT = "EVENT_SPLIT";

    public static final String SESSION_START = "SESSION_START";
    public static final String SESSION_ENDED = "SESSION_END";

    public interface  Server_Params {


        public static final String NAME = "name";
        public static final String ID = "id";
        public static final String USAGE = "usage";
        public static final String DURATION = "duration";
        public static final String DEVICE_ID = "did";
        public static final String SESSIONS = "sessions";
        /**
         * Fixed at build time from BuildConfig; it does not follow the URL that init saves in
         * Pref.
         */
        public static final String SERVER_URL = com.solberen.blindspot.BuildConfig.ANALYTICS_URL;
        /**
         * AnalyticsUtils.getNetworkName returns these codes: "1" for Wi-Fi, "3" for fast mobile
         * and "2" for other mobile connections.
         */
        public static final String CONNECTION_3G = "2";
        public static final String CONNECTION_LTE = "3"; //LTE
        public static final String CONNECTION_WIFI = "1"; // WiFI

    }

    public interface EVENTS {
        /**
         * Each array pairs a numeric code string with a readable label.
         */
        public static final String[] START = {"1", "log in"};
        public static final String[] END = {"10", "end session"};


    }
}
