/*
 * Wraps the app's default SharedPreferences behind static helpers and key constants, so any
 * component with a Context can read and write settings, auth tokens, counters and server-supplied
 * parameters. Nearly every accessor goes through getPrefs, which caches one SharedPreferences
 * instance in a static field shared by the whole process. Writes use apply, which updates the
 * in-memory copy at once and saves to disk in the background. Values stored as text, such as those
 * copied in by addServerParams, are parsed back by the boolean, float and long getters when the
 * typed read fails.
 */
package com.solberen.blindspot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class Pref {

    /**
     * Process-wide cache, filled on the first getPrefs call and null before it.
     */
    private static SharedPreferences pref;

    public static final String K_COUNTRY_CODE = "COUNTRY_CODE";

    public static final String K_ACTIVATION_CODE = "ACTIVATION_CODE";
    public static final String K_DAYS_COUNTER = "rate_days_login";
    private static final String K_DEVICE_ID = "DEVICE_ID";
    public static final String K_PHONE_NUMBER = "ACTIVATION_CODE";
    public static final String K_PASSED_VALIDATION = "PASSED_VALIDATION";
    public static final String K_PASSED_JOIN = "PASSED_JOIN";
    public static final String K_CALL_ME_ENABLED = "CALL_ME_ENABLED";
    public static final String K_CALL_ME_START_TIME = "CALL_ME_START_TIME";
    public static final String K_ACTIVATE_CODE_REQUESTED = "ACTIVATE_CODE_REQUESTED";
    public static final String K_ACTIVATE_CODE_TIME = "ACTIVATE_CODE_TIME";
    public static final String K_RATE_SHOWED_DIALOG_FOR_LAST_VERSION = "SHOWED_DIALOG_FOR_LAST_VERSION";
    public static final String K_LAST_CAPTURED_IMAGE = "LAST_CAPTURED_IMAGE";
    public static final String K_LAST_CAPTURED_VIDEO = "LAST_CAPTURED_VIDEO";
    public static final String K_LAST_REVEAL_IMAGE_PATH = "LAST_REVEAL_IMAGE_PATH";
    public static final String K_USER_NAME = "USER_NAME";
    public static final String K_JOIN_TIME_MILLIS = "JOIN_TIME_MILLIS";
    public static final String K_PHONE_NUMBER_ACTIVATE = "PHONE_NUMBER_ACTIVATE";
    public static final String K_REGISTRATION_TIME = "REGISTRATION_TIME";
    public static final String K_INVITE_SHOWN_TIME = "INVITE_SHOWN_TIME";
    public static final String K_UPDATE_SHOWN_TIME = "UPDATE_SHOWN_TIME";

    public static final String K_LAST_INTERNET_DIALOG_SHOWN = "LAST_INTERNET_DIALOG_SHOWN";

    // SharedPref keys for GCM
    public static final String K_GCM_REG_ID = "GCM_REG_ID";
    public static final String GCM_REGISTRATION_COMPLETE = "registrationComplete";

    public static final String K_AUTH_STATE = "AUTH_STATE";

    public static final String K_FIRST_TIME_IN_INBOX_SCREEN = "FIRST_TIME_IN_INBOX_SCREEN";
    public static final String K_GENERATED_SYSTEM_MESSAGE = "GENERATED_FIRST_MESSAGE";
    public static final String K_ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String K_TOKEN_SECRET = "TOKEN_SECRET";
    public static final String K_NOW_PLAYING_PLAYLIST = "NOW_PLAYING_PLAYLIST";
    public static final String K_SHOW_MOST_PLAYED_PLAYLIST = "SHOW_MOST_PLAYED_PLAYLIST";

    public static final String K_RATE_LAST_VERSION = "rate_last_version";
    public static final String K_RATE_LAST_MAJOR_VERSION = "RATE_LAST_MAJOR_VERSION";
    public static final String K_CHECK_TIMESTAMP_DIALOG = "K_CHECK_TIMESTAMP_DIALOG";
    public static final String K_STARTED_APPSEE = "STARTED_APPSEE";

    public static final String K_USER_NUMBER = "USER_NUMBER";

    //server params
    public static final String K_SERVER_PARAM_RATE_LOGIN_COUNT = "rate.login.count";
    /**
     * When addServerParams writes these keys they hold strings, which getLong and getFloat read
     * through their ClassCastException fallback.
     */
    public static final String K_SERVER_PARAM_RATE_LOGIN_INTERVAL = "rate.login.interval";
    public static final String K_UNREAD_MESSAGES = "UNREAD_MESSAGES";

    private static final String K_LAST_USER_PHONE_NUMBER = "LAST_USER_PHONE_NUMBER";
    public static final String K_LOGIN_COUNT = "LOGIN_COUNT";
    private static final String K_SAW_INBOX = "SAW_INBOX";
    public static final String K_FIRST_TIME_PIXELATE = "K_FIRST_TIME_PIXELATE";
    public static final String K_VIEW_PAGER_VIDEO_POSITION = "K_VIEW_PAGER_VIDEO_POSITION";
    public static final String K_APP_VERSION = "APP_VERSION";
    private static final String K_LAST_SESSION_ID = "LAST_SESSION_ID";
    public static final String K_REJOIN_USER = "K_REJOIN_USER";
    public static final String CODE_RESTART_VALUE = "mm:resend:start";

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    public static final String IS_FIRST_TIME = "FIRST_TIME";
    public static final String IS_LOGGED = "IS_LOGGED";
    public static final String K_CREATE_ACTIVE_TAB = "CREATE_ACTIVE_TAB";

    public static final String FORCE_VERSION = "force_version";
    public static final String ANDROID_VERSION = "android_version";
    public static final String VER_INTERVAL = "ver.interval";

    /**
     * Creates the default SharedPreferences lazily and caches it. Using the application context
     * keeps an Activity passed as ctx from being held by the static field. Later calls return the
     * cached instance whatever context they pass.
     */
    public static SharedPreferences getPrefs(Context ctx) {
        if (pref == null) {
            pref = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        }
        return pref;
    }

    public static final String SECRET = "SECRET";
    public static final String HMAC = "HMAC";

    /**
     * Stores the id after Utils.normailizePhone has normalized it, so reads return the normalized
     * form. A null id is passed straight to setString without normalizing.
     */
    public static void setClientId(Context context, String client_id) {
        setString(context, "client_id", client_id != null ? Utils.normailizePhone(client_id) : null);
    }

    /**
     * Returns an empty string, not null, when no id is stored.
     */
    public static String getClientId(Context context) {
        return getString(context, "client_id", "");
    }

    public static String getString(Context ctx, String identifer, String def) {
        return getPrefs(ctx).getString(identifer, def);
    }

    /**
     * A typed read throws ClassCastException when the key holds a string, for example one copied
     * by addServerParams. The fallback then treats "1", "yes" or "true" in any case as true and
     * anything else as false, so "0" or "no" give false.
     */
    public static Boolean getBoolean(Context ctx, String identifer, boolean defaultValue) {
        Boolean tos;
        try {
            tos = getPrefs(ctx).getBoolean(identifer, defaultValue);
        } catch (ClassCastException ce) {
            final String string = getPrefs(ctx).getString(identifer, String.valueOf(defaultValue));
            tos = string.equals("1") ||
                    string.equalsIgnoreCase("yes") ||
                    string.equalsIgnoreCase("true") || Boolean.valueOf(string);
        }
        return tos;
    }

    public static void putBoolean(Context ctx, String identifer, boolean value) {
        getPrefs(ctx).edit().putBoolean(identifer, value).apply();
    }

    /**
     * Uses the same fallback as getBoolean, but parses with Float.valueOf: a stored "2.5" gives
     * 2.5f, while non-numeric text throws NumberFormatException to the caller.
     */
    public static Float getFloat(Context ctx, String identifer, float defValue) {
        Float d;
        try {
            d = getPrefs(ctx).getFloat(identifer, defValue);
        } catch (ClassCastException ce) {
            final String string = getPrefs(ctx).getString(identifer, String.valueOf(defValue));
            d = Float.valueOf(string);
        }
        return d;
    }

    /**
     * Has no string fallback, so a key that holds text makes getInt throw ClassCastException.
     */
    public static Integer getInt(Context ctx, String identifer, int defValue) {
        return getPrefs(ctx).getInt(identifer, defValue);
    }

    public static void setInt(Context ctx, String identifer, int value) {
        getPrefs(ctx).edit().putInt(identifer, value).apply();
    }

    /**
     * Example: a server value stored as "30" makes getLong throw ClassCastException, and the
     * fallback returns Long.valueOf("30"), which is 30. Non-numeric text throws
     * NumberFormatException.
     */
    public static Long getLong(Context ctx, String identifer, long defValue) {
        Long i = null;
        try {
            i = getPrefs(ctx).getLong(identifer, defValue);
        } catch (ClassCastException ce) {
            final String string = getPrefs(ctx).getString(identifer, String.valueOf(defValue));
            i = Long.valueOf(string);
        }
        return i;
    }

    public static String getUserPassword(final Context context, final String token, final String
            tokenSecret) {
        return Utils.createLoginString(context, token, tokenSecret);
    }

    public static Set<String> getStringSet(Context context, final String filter, final Set<String>
            defaultValue) {
        return getPrefs(context).getStringSet(filter, defaultValue);
    }

    public static void setString(Context ctx, String identifer, String value) {
        getPrefs(ctx).edit().putString(identifer, value).apply();
    }

    /**
     * Returns the editor with the value staged. Nothing is saved until the caller calls apply or
     * commit on it.
     */
    public static SharedPreferences.Editor setFloat(Context ctx, String identifer, Float value) {
        return getPrefs(ctx).edit().putFloat(identifer, value);
    }

    public static void setLong(Context ctx, String identifer, Long value) {
        getPrefs(ctx).edit().putLong(identifer, value).apply();
    }

    public static String getAccessToken(Context context) {
        return getString(context, K_ACCESS_TOKEN, null);
    }

    public static String getTokenSecret(Context context) {
        return getString(context, K_TOKEN_SECRET, null);
    }

    public static void setUserPhone(Context context, String userNumber) {
        setString(context, Pref.K_PHONE_NUMBER, userNumber);
    }

    public static void setCountryCode(Context context, String countryCode) {
        setString(context, Pref.K_COUNTRY_CODE, countryCode);
    }

    public static String getCountryCode(Context context) {
        return getString(context, Pref.K_COUNTRY_CODE, null);
    }

    public static String getPhoneNumber(final Context context) {
        return Pref.getString(context, K_PHONE_NUMBER, null);
    }

    public static String getUserName(Context context) {
        return Pref.getString(context, K_USER_NAME, null);
    }

    public static String getLastRevealImagePath(Context context) {
        return Pref.getString(context, K_LAST_REVEAL_IMAGE_PATH, null);
    }

    public static String getActivationCode(Context context) {
        return Pref.getString(context, K_ACTIVATION_CODE, null);
    }

    /**
     * Returns the stored text, or the string "false" when nothing is stored, so callers get a
     * String rather than a boolean.
     */
    public static String getkPassedValidation(Context context) {
        return Pref.getString(context, K_PASSED_VALIDATION, Boolean.toString(false));
    }

    /**
     * Removes the two tokens, the activation code, the user name and the client id in one edit.
     * IS_LOGGED and K_AUTH_STATE keep their current values.
     */
    public static void clearAuthFields(Context context) {
        getPrefs(context).edit().remove(K_ACCESS_TOKEN)
                .remove(K_TOKEN_SECRET)
                .remove(K_ACTIVATION_CODE)
                .remove(K_USER_NAME)
                .remove("client_id").apply();
    }

    /**
     * Writes both tokens and both login flags through a single editor, so one apply makes all four
     * visible in memory together.
     */
    public static void setAuthFields(Context context, String accessToken, String accessTokenSecret) {
        getPrefs(context).edit()
                .putString(K_ACCESS_TOKEN, accessToken)
                .putString(K_TOKEN_SECRET, accessTokenSecret)
                .putBoolean(IS_LOGGED, true)
                .putBoolean(K_AUTH_STATE, true)
                .apply();
    }

    public static void setAuthState(Context context, boolean state) {
        getPrefs(context).edit().putBoolean(K_AUTH_STATE, state).apply();
    }

    public static boolean getAuthState(Context context) {
        return Pref.getBoolean(context, K_AUTH_STATE, false);
    }

    public static void remove(Context context, String constant) {
        getPrefs(context).edit().remove(constant).apply();
    }

    /**
     * Copies every top-level key of the object as a string; optString turns numbers, booleans and
     * nested objects into text, so {"rate.login.count":5} stores "5". Keys that already exist are
     * overwritten. The finally block applies whatever was staged even if iteration throws, and a
     * null object writes nothing.
     */
    public static void addServerParams(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            final SharedPreferences.Editor editor = getPrefs(context).edit();
            try {
                final Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    String value = jsonObject.optString(name);
                    editor.putString(name, value);
                }
            } finally {
                editor.apply();
            }
        }
    }

    public static int getUnreadMessagesCount(Context context) {
        return getInt(context, Pref.K_UNREAD_MESSAGES, 0);
    }
    public static void updateUnreadMessageCount(Context context, int count){
        setInt(context, Pref.K_UNREAD_MESSAGES, count);
    }

    /**
     * Hands out increasing ids stored under K_LAST_SESSION_ID. With nothing stored, the first call
     * returns 0 + 1 = 1 and the next returns 2. apply updates memory before returning, so the next
     * call reads the new value. synchronized stops two threads in this process from reading the
     * same last value.
     */
    public static synchronized long getAndIncrementNextId(Context context) {

        SharedPreferences preferences = getPrefs(context);
        final long lastSessionId = preferences.getLong(K_LAST_SESSION_ID, 0) + 1;
        preferences.edit().putLong(K_LAST_SESSION_ID, lastSessionId).apply();
        return lastSessionId;
    }

    public static String getGCMRegId(Context context) {
        return Pref.getString(context, K_GCM_REG_ID, "");
    }

    public static void setGCMToken(Context context, String GCMToken) {
        getPrefs(context).edit().putString(K_GCM_REG_ID, GCMToken).apply();
    }

    public static void setGCMTokenSentToServer(Context context, boolean GCMTokenSentToServer) {
        getPrefs(context).edit().putBoolean(SENT_TOKEN_TO_SERVER, GCMTokenSentToServer).apply();
    }

    /**
     * Reads and writes the cached field without a Context, so getPrefs must have run earlier in
     * the process; isInboxSeen and clear share this precondition.
     */
    public static void setInboxSeen() {
        pref.edit().putBoolean(K_SAW_INBOX, true).apply();
    }

    public static boolean isInboxSeen() {
        return pref.getBoolean(K_SAW_INBOX, false);
    }

    /**
     * Deletes every key, including auth tokens, server parameters and the session counter, so
     * afterwards getAndIncrementNextId starts again at 1.
     */
    public static void clear() {
        pref.edit().clear().apply();
    }

    public static void setUserShouldGoToReJoin(Context context, boolean shouldGoToRejoin) {
        Pref.putBoolean(context, Pref.K_REJOIN_USER, shouldGoToRejoin);
    }

    public static boolean getIfUserShouldGoTOReJoin(Context context) {
        return getBoolean(context, Pref.K_REJOIN_USER, false);
    }

    public static void setLastUserPhoneNumber(Context context, String phoneNumber) {
        Pref.setString(context, K_LAST_USER_PHONE_NUMBER, phoneNumber);
    }

    /**
     * Returns an empty string rather than null when unset.
     */
    public static String getLastUserPhoneNumber(Context context) {

        return getString(context, Pref.K_LAST_USER_PHONE_NUMBER,"");
    }


}
