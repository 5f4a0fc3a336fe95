package com.solberen.blindspot.api;

import com.android.volley.Request;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.BuildConfig;

/**
 * URLs and signing of the app's API requests. Signing is shared with the analytics library, which
 * reads the same ACCESS_TOKEN and TOKEN_SECRET preferences.
 */
public class ApiUtils {

    /**
     * The address of an API call: BuildConfig.SERVER_URL + "/" + route, e.g. "thread/info" gives
     * "https://api.messenger.example/thread/info".
     */
    public static String route(String route) {
        return BuildConfig.SERVER_URL + "/" + route;
    }

    /**
     * The OAuth Authorization header of the request, signed with the stored access token and
     * token secret; "" on failure.
     */
    public static String genOAuthHeaders(Request request) {
        return analytics.solberen.com.analytics.api.ApiUtils.genOAuthHeaders(request, BSApplication.getInstance());
    }

    /**
     * "?oauth_body_hash=…" (or "&…" when the URL has a query) for a JSON body, or null on failure.
     */
    public static String genBodyHash(String url, String requestBody) {
        return analytics.solberen.com.analytics.api.ApiUtils.genBodyHash(url, requestBody);
    }
}
