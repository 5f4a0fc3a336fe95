/*
 * Holds app-wide constants plus one shared instance carrying an access token, token secret and
 * phone number in memory. getInstance creates that instance lazily; the setters and getters only
 * store and return the values.
 */
package com.solberen.blindspot.utils;

import java.util.concurrent.TimeUnit;

public class BSConfig {
    private static BSConfig instance;

    /**
     * 48 * 60 * 60 = 172800.
     */
    public static final long ACTIVATE_CODE_EXPIRATION_TIME = 48 * 60 * 60;
    public static final long UPDATE_DIALOG_INTERVAL = 72 * 60 * 60;
    public static final int NUMBER_MIN_LENGTH = 4;
    public static final int NTF_ID_GCM_LOCAL_PUSH = 40;
    public final static long[] vibrateTime = new long[]{700, 200, 700, 200};

    // 3 seconds
    public static long INTERNAL_NOTIFICATION_DISPLAY_TIME = 3000;

    public static final int RATE_LOGIN_COUNT = 3;
    /**
     * 2 days in milliseconds, 172800000.
     */
    public static final long RATE_LOGIN_INTERVAL = TimeUnit.DAYS.toMillis(2);
    /**
     * 10 days in milliseconds, 864000000.
     */
    public static final long RATE_SHOW_INTERVAL = TimeUnit.DAYS.toMillis(10);

    private String accessToken;
    private String tokenSecret;
    private String phoneNumber;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static BSConfig getInstance() {
        if (instance == null) {
            instance = new BSConfig();
        }
        return instance;
    }

    public BSConfig() {
        init();
    }

    /**
     * Empty body, so a new instance starts with all three fields null.
     */
    public void init() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
