/*
 * Wraps the app's default SharedPreferences with named keys and typed getters and setters for
 * session data, ids, auth tokens, the upload URL and parameters sent by the server. All access
 * goes through getPrefs, which caches the preferences object in a static field on first use. Most
 * setters apply their edit at once, but setFloat, setInt and putBoolean return the Editor and
 * store nothing until the caller applies it. When a value was saved as a string, the typed getters
 * parse that string instead, so text written by addServerParams can still be read as a number or
 * boolean.
 */
package analytics.solberen.com.analytics.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class Pref {
    private final static String DEVICE_ID = "DEVICE_ID";
    public final static String USER_ID = ".USER_ID";
    public final static String FACEBOOK_ID = ".FACEBOOK_ID";
    public static final String GA_ID = ".GA_ID";
    public final static String SESSION_START_TIME = ".SESSION_START_TIME";
    /**
     * Cached on the first getPrefs call and shared by every later call, whatever context it
     * passes.
     */
    private static SharedPreferences pref;
    public static final String K_ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String K_TOKEN_SECRET = "TOKEN_SECRET";
    public static final String IS_LOGGED = "IS_LOGGED";
    public static final String K_AUTH_STATE = "AUTH_STATE";
    public static final String K_SESSIONS_COUNTER = "SESSIONS_COUNTER";
    public final static String CLIENT_ID = "client_id";
    private final static String URL = "URL";
    private static final String K_LAST_SESSION_EVENT_TIME = "k_last_session_event_time";
    private static final String K_LAST_SESSION_EVENT = "k_last_session_event";


    private static SharedPreferences getPrefs(Context context) {
        if (pref == null)
            pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return pref;
    }

    public static void saveSessionStartTime(Context context) {
        setLong(context, SESSION_START_TIME, System.currentTimeMillis());
    }

    public static void setUserId(Context context, String value) {
        setString(context, USER_ID, value);
    }
    public static void saveUrl(Context context, String value) {
        setString(context, URL, value);
    }

    public static String getUrl(Context context ) {
       return getString(context,URL,null);
    }

    public static void setFacebookId(Context context, String value) {
        setString(context, FACEBOOK_ID, value);
    }

    public static void setGAId(Context context, String value) {
        setString(context, GA_ID, value);
    }

    public static String getUserId(Context context) {
        return getString(context, USER_ID, "");
    }

    public static String getFacebookId(Context context) {
        return getString(context, FACEBOOK_ID, "");
    }
    public static void setSessionCount(Context context){
        // Read, add one, write back: a stored 4 becomes 5, and a missing value counts from 0 to 1.
        int counter = getSessionCount(context);
        counter++;
        // setInt only builds the edit; the apply here is what saves it.
        setInt(context,K_SESSIONS_COUNTER,counter).apply();
    }
    public static int getSessionCount(Context context){
        return  getInt(context,K_SESSIONS_COUNTER,0);
    }
    public static String getGAId(Context context) {
        return getString(context, GA_ID, "");
    }

    public static String getString(Context context, String key, String defaultVal) {
        return getPrefs(context).getString(key, defaultVal);
    }

    public static Boolean getBoolean(Context context, String key, boolean defaultVal) {
        Boolean val;
        try {
            val = getPrefs(context).getBoolean(key, defaultVal);
        } catch (ClassCastException e) {
            String ret = getPrefs(context).getString(key, String.valueOf(defaultVal));
            val = "1".equals(ret) || "yes".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret) || Boolean.valueOf(ret);
        }
        return val;
    }

    public static Float getFloat(Context context, String key, float defaultVal) {
        Float val;
        try {
            val = getPrefs(context).getFloat(key, defaultVal);
        } catch (ClassCastException e) {
            // A stored string is parsed instead, and text that is not a number throws
            // NumberFormatException to the caller; getInt and getLong below behave the same way.
            val = Float.valueOf(getPrefs(context).getString(key, String.valueOf(defaultVal)));
        }
        return val;
    }

    public static Integer getInt(Context context, String key, int defaultVal) {
        Integer val;
        try {
            val = getPrefs(context).getInt(key, defaultVal);
        } catch (ClassCastException e) {
            val = Integer.valueOf(getPrefs(context).getString(key, String.valueOf(defaultVal)));
        }
        return val;
    }

    public static Long getLong(Context context, String key, long defaultVal) {
        Long val;
        try {
            val = getPrefs(context).getLong(key, defaultVal);
        } catch (ClassCastException e) {
            val = Long.valueOf(getPrefs(context).getString(key, String.valueOf(defaultVal)));
        }
        return val;
    }

    public static Set<String> getStringSet(Context context, String s, Set<String> set) {
        return getPrefs(context).getStringSet(s, set);
    }

    public static void setString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }


    public static void setBoolean(Context context, String key, Boolean s) {
        getPrefs(context).edit().putBoolean(key, s).apply();
    }

    /**
     * Returns the Editor unapplied, as setInt and putBoolean do; the caller must apply or commit
     * it for the value to be stored.
     */
    public static SharedPreferences.Editor setFloat(Context context, String key, Float s) {
        return getPrefs(context).edit().putFloat(key, s);
    }

    public static SharedPreferences.Editor setInt(Context context, String key, Integer s) {
        return getPrefs(context).edit().putInt(key, s);
    }

    public static void setLong(Context context, String key, Long s) {
        getPrefs(context).edit().putLong(key, s).apply();
    }

    public static SharedPreferences.Editor putBoolean(Context context, String key, boolean value) {
        return getPrefs(context).edit().putBoolean(key, value);
    }

    public static void remove(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }



    public static void addServerParams(Context context, JSONObject info) {
        if (info != null) {
            SharedPreferences.Editor editor = getPrefs(context).edit();
            try {
                // Every value is stored as a string through optString, so numbers and booleans
                // from the JSON become text that the typed getters parse on read.
                Iterator<String> keysItr = info.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    String val = info.optString(key);
                    editor.putString(key, val);

                }
            } finally {

                // Applying in finally saves the keys copied before any exception in the loop.
                editor.apply();
            }
        }
    }

    public static String getAccessToken(Context mContext) {
        return getString(mContext, K_ACCESS_TOKEN, null);
    }

    public static String getTokenSecret(Context mContext) {
        return getString(mContext, K_TOKEN_SECRET, null);
    }

    public static void setAuthFields(Context context, String mAccessToken, String mTokenSecret) {
        // One editor stores both tokens and sets IS_LOGGED and K_AUTH_STATE to true, so all four
        // are saved together.
        getPrefs(context).edit().putString(K_ACCESS_TOKEN, mAccessToken).
                putString(K_TOKEN_SECRET, mTokenSecret).putBoolean(IS_LOGGED, true).putBoolean(K_AUTH_STATE, true).apply();
    }

    public static void setAuthState(Context context, boolean newState) {
        getPrefs(context).edit().putBoolean(K_AUTH_STATE, newState).apply();
    }

    public static boolean getAuthState(Context context) {
        return getBoolean(context, K_AUTH_STATE, false);
    }

    public static long getSessionStartTime(Context context) {

        // 0 means no session start was saved, which makes AnalyticsUtils.calculateSessionDuration
        // measure from the epoch.
        return getLong(context, SESSION_START_TIME, 0);
    }


    public static String getDeviceId(Context context) {
        String deviceId = Pref.getString(context, DEVICE_ID, "");
        // A missing, empty or literal "null" stored id triggers a new random id, which getRandomId
        // also stores so later calls return the same one.
        if (deviceId == null || deviceId.isEmpty() || deviceId.equalsIgnoreCase("null")) {
            deviceId = getRandomId(context);
        }
        return deviceId;
    }

    public static String getRandomId(Context context) {
        long min = 86576002241997l;
        long max = 10000000000000l;
        Random r = new Random();
        // nextDouble gives a value in [0, 1) and max - min is negative, so the result runs from
        // min down to just above max. For example, a draw of 0.5 gives 86576002241997 -
        // 38288001120998 = 48288001120999, since the cast truncates the half.
        long number = min + (long) (r.nextDouble() * (max - min));
        AnalyticsUtils.log("no devicve id, creating random number: " + number);
        // Stored as text so getDeviceId finds it next time.
        setString(context, DEVICE_ID, number + "");

        return "" + number;
    }

    public static void saveLastSessionIdsEvent(Context context, String ids) {
        // The ids and the current time are written in two separate applies;
        // K_LAST_SESSION_EVENT_TIME records when the ids were saved.
        setString(context,K_LAST_SESSION_EVENT,ids);
        setLong(context,K_LAST_SESSION_EVENT_TIME,System.currentTimeMillis());

    }
    public static String getSessionLastEvent(Context context){
        return getString(context,K_LAST_SESSION_EVENT,"");
    }
    public static long getSessionLastEventTime(Context context){
        // 0 means nothing has been saved yet.
        return getLong(context,K_LAST_SESSION_EVENT_TIME,0);
    }

    public static String getClientId(Context context) {
        return getString(context,CLIENT_ID,"");
    }
}
