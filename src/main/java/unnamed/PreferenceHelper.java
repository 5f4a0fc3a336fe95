/*
 * Typed get and put helpers over the app's default SharedPreferences, which is cached in a static
 * field on first use. Writes go through apply(), so later reads see a value at once while the disk
 * write happens in the background. The class also clears the session keys together, hands out a
 * session id counter, and exposes the rejoin flag that ActivityNavigator.openJoin sets.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceHelper {

    public static SharedPreferences preferences;

    public static String getClientId(Context context) {
        return getString2(context, "client_id", "");
    }

    public static String getString2(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            // Uses the application context so the cached instance does not hold on to an Activity.
            preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        }
        return preferences;
    }

    public static Boolean getBoolean2(Context context, String key, boolean defaultValue) {
        boolean result;
        try {
            result = getPreferences(context).getBoolean(key, defaultValue);
        } catch (ClassCastException ex) {
            final String s = getPreferences(context).getString(key, String.valueOf(defaultValue));
            // Handles a value stored as a string: "1", "yes" and "true" in any case read as true,
            // anything else as false. A value stored as some other type makes getString throw as
            // well.
            result = "1".equals(s) || "yes".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s) || Boolean.valueOf(s);
        }
        return result;
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static Integer getInt2(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt2(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static Long getLong2(Context context, String key, long defaultValue) {
        Long result;
        try {
            result = getPreferences(context).getLong(key, defaultValue);
        } catch (ClassCastException ex) {
            // A value stored as a string is parsed as a long; text that is not a number throws
            // NumberFormatException.
            result = Long.valueOf(getPreferences(context).getString(key, String.valueOf(defaultValue)));
        }
        return result;
    }

    public static void putString2(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void putLong2(Context context, String key, Long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void clearSession(Context context) {
        // All five keys are removed in one edit, so readers never see the session partly cleared.
        getPreferences(context).edit()
                .remove("ACCESS_TOKEN")
                .remove("TOKEN_SECRET")
                .remove("USER_NAME")
                .remove("SHOULD_SEND_CONTACTS_LIST")
                .remove("client_id")
                .apply();
    }

    /**
     * The first call returns 1. The class lock makes read, increment and write one step for
     * concurrent callers of this method, and apply() updates memory at once so the next call sees
     * the new value.
     */
    public static synchronized long nextSessionId(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        final long lastSessionId = preferences.getLong("LAST_SESSION_ID", 0) + 1;
        preferences.edit().putLong("LAST_SESSION_ID", lastSessionId).apply();
        return lastSessionId;
    }

    public static String getGcmRegId(Context context) {
        return PreferenceHelper.getString2(context, "GCM_REG_ID", "");
    }

    public static void setTokenSentToServer(Context context, boolean value) {
        getPreferences(context).edit().putBoolean("sentTokenToServer", value).apply();
    }

    public static boolean isInboxSeen() {
        // Reads the cached field directly, so getPreferences must have run at least once before
        // this call.
        return preferences.getBoolean("SAW_INBOX", false);
    }

    public static boolean isRejoinUser(Context context) {
        return getBoolean2(context, "K_REJOIN_USER", false);
    }

    /**
     * Whether the tutorial goes straight to the join screen: true for a user sent back to join
     * (auth error, or openJoin) who has not requested a new code since. A first-time user, and one
     * whose code request cleared the flag, sees the tutorial.
     */
    public static boolean shouldOpenJoin(Context context) {
        return isRejoinUser(context);
    }
}
