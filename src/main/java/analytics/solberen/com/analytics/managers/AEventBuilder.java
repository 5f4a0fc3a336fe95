/*
 * Turns stored event strings into the JSON body sent to the analytics server. Each stored string
 * is one session of comma-separated events joined by "EVENT_SPLIT".
 * buildJsonObjectSessionContainer parses these into arrays keyed by fresh session ids. For
 * sessions it also adds a missing end event and checks the saved ids to see whether the same batch
 * is being resent; if so, the whole body becomes null. The build*String methods produce the
 * comma-separated formats that this parsing reads back.
 */
package analytics.solberen.com.analytics.managers;

import analytics.solberen.com.analytics.Utils.AnalyicsConstants;
import analytics.solberen.com.analytics.Utils.AnalyticsUtils;
import analytics.solberen.com.analytics.Utils.Pref;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEventBuilder {

    /**
     * Threshold in minutes used by checkDuplicateEvent.
     */
    private static final int MAX_DIFFERENT_BETWEEN_EVENTS = 30;

    /**
     * The result has "did", "sessions" and "usage" keys. It is null when the session container is
     * rejected as a duplicate or a JSONException occurs, and AnalyticsRequest then sends nothing.
     */
    public static JSONObject buildJsonAnalyticsEvent(Context context, ArrayList<String> jsonAnalyticsEvents, ArrayList<String> jsonAnalyticsUsage, String did) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("did", did);

            JSONObject jsonObjectSessionContainer = buildJsonObjectSessionContainer(context, jsonAnalyticsEvents, true);
            if (jsonObjectSessionContainer == null) {
                jsonObject = null;
            } else {
                jsonObject.put("sessions", jsonObjectSessionContainer);
                // Usage entries get no end event and no duplicate check.
                jsonObject.put("usage", buildJsonObjectSessionContainer(context, jsonAnalyticsUsage, false));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    private static JSONObject buildJsonObjectSessionContainer(Context context, ArrayList<String> jsonAnalyticsEvents, boolean addCloseSessionEvent) throws JSONException {
        JSONObject jsonObjectSessionContainer = new JSONObject();

        for (String sessionString : jsonAnalyticsEvents) {
            JSONArray sessionArrayObject = new JSONArray();
            JSONArray sessionInsideArray = new JSONArray();

            // Example: "1,100,0,wifiEVENT_SPLIT 10,200,5,wifi" splits into two pieces. The second
            // piece loses its leading space, and each is split into fields, giving
            // [["1","100","0","wifi"],["10","200","5","wifi"]].
            String[] splitEventsString = sessionString.split("EVENT_SPLIT");
            for (String stringEvent : splitEventsString) {
                if (stringEvent != null && stringEvent.startsWith(" ")) {
                    stringEvent = stringEvent.substring(1);
                }
                // Pieces without a comma, such as an empty trailing piece, are dropped.
                if (stringEvent != null && stringEvent.contains(",")) {
                    String[] splitSessionString = stringEvent.split(",");
                    for (String stringNoComma : splitSessionString) {
                        if (stringNoComma != null && stringNoComma.startsWith(" ")) {
                            stringNoComma = stringNoComma.substring(1);
                        }
                        sessionArrayObject.put(stringNoComma);
                    }
                    sessionInsideArray.put(sessionArrayObject);
                    // A new array for each event keeps every event a separate inner array.
                    sessionArrayObject = new JSONArray();
                }
            }

            if (addCloseSessionEvent) {
                String id = null;
                try {
                    // The first field of the last event is its id. For an empty session the index
                    // is -1, which throws, so id stays null and an end event is appended.
                    id = sessionInsideArray.getJSONArray(sessionInsideArray.length() - 1).getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // "10" is the id of the session end event
                if (id == null || !id.equalsIgnoreCase("10")) {
                    sessionInsideArray.put(buildCloseSessionEvent(context));
                }

                // The check runs after the end event is added, so the compared id list includes
                // it.
                boolean duplicateEvent = checkDuplicateEvent(context, sessionInsideArray);
                if (duplicateEvent) {
                    // One duplicate session rejects the whole container, not just that session.
                    return null;
                }
            }
            // Each session is stored under a new id from AnalyticsUtils, not an id taken from the
            // stored string.
            jsonObjectSessionContainer.put(AnalyticsUtils.generateNewSessionId(), sessionInsideArray);

        }
        return jsonObjectSessionContainer;
    }

    /**
     * Returns true only when the id list equals the saved list and more than 30 whole minutes have
     * passed. For any different list, it saves the new list and returns false.
     */
    private static boolean checkDuplicateEvent(Context context, JSONArray sessionInsideArray) {
        ArrayList<String> ids = new ArrayList<>();
        if (sessionInsideArray != null && sessionInsideArray.length() > 0) {
            for (int i = 0; i < sessionInsideArray.length(); i ++) {
                try {
                    JSONArray jsonArray = sessionInsideArray.getJSONArray(i);
                    if (jsonArray != null && jsonArray.getString(0) != null) {
                        ids.add(jsonArray.getString(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String lastSentEvent = Pref.getSessionLastEvent(context);
        // Compares ArrayList.toString output, such as "[1, 5, 10]", ignoring case.
        if (lastSentEvent != null && lastSentEvent.equalsIgnoreCase(ids.toString())) {
            AnalyticsUtils.log("duplicate possible, check interval! ");
            long lastTimeEvent = Pref.getSessionLastEventTime(context);
            long currentTime = System.currentTimeMillis();
            // The elapsed time is counted in whole minutes. For example, 45 minutes and 75
            // minutes both count as a duplicate.
            int mins = (int) ((currentTime - lastTimeEvent) / (1000 * 60));
            AnalyticsUtils.log("duplicate possible, DIFF IS: " + mins);
            // The division truncates, so 30 minutes 59 seconds counts as 30 and is still sent,
            // while 31 minutes is refused.
            if (mins > MAX_DIFFERENT_BETWEEN_EVENTS) {
                AnalyticsUtils.log("Max diff occur! do not send!!");
                return true;
            }
        } else {
            Pref.saveLastSessionIdsEvent(context, ids.toString());
            AnalyticsUtils.log("Saving last ids event: " + ids);
        }
        return false;
    }

    private static JSONArray buildCloseSessionEvent(Context context) {
        JSONArray sessionArrayObject = new JSONArray();
        AnalyticsEvent analyticsEvent = buildSessionEndEvent(context);

        // The field order (id, time, duration, network) matches buildNewEventString, so the
        // appended end event has the same shape as the parsed events.
        sessionArrayObject.put(analyticsEvent.getId());
        sessionArrayObject.put(analyticsEvent.eventTime);
        sessionArrayObject.put(analyticsEvent.getDuration());
        sessionArrayObject.put(analyticsEvent.network);
        return sessionArrayObject;
    }

    public static AnalyticsEvent buildSessionStartEvent(Context context) {
        return new AnalyticsEvent.Builder(AnalyicsConstants.EVENTS.START, context).build();
    }

    public static AnalyticsEvent buildSessionEndEvent(Context context) {
        return new AnalyticsEvent.Builder(AnalyicsConstants.EVENTS.END, context).build();
    }

    /**
     * Produces "id,time,duration,network". Null fields appear as the text "null".
     */
    public static String buildNewEventString(AnalyticsEvent analyticsEvent) {
        String eventToLog = getParsedString(analyticsEvent.getId()) +
                getParsedString(analyticsEvent.eventTime) +
                getParsedString(analyticsEvent.getDuration())+
                analyticsEvent.network;
        return eventToLog;
    }

    /**
     * Produces "time,tab,category,artist,title,background,network", the layout used for usage
     * entries.
     */
    public static String buildNewUsageEventString(AnalyticsEvent analyticsEvent) {
        String eventToLog = getParsedString(analyticsEvent.eventTime) +
                getParsedString(analyticsEvent.tab) +
                getParsedString(analyticsEvent.category) +
                getParsedString(analyticsEvent.artist) +
                getParsedString(analyticsEvent.title) +
                getParsedString(analyticsEvent.background) +
                analyticsEvent.network;
        return eventToLog;
    }

    private static String getParsedString(String id) {
        return id+",";
    }

}
