/*
 * POST request that carries one analytics batch as JSON to the URL stored in preferences.
 * sendEvent asks AEventBuilder for the body and returns null when there is none, which callers
 * treat as nothing to send. Whether the request is signed depends only on a stored access token,
 * not on the constructor flag.
 */
package analytics.solberen.com.analytics.api;

import analytics.solberen.com.analytics.Utils.AnalyticsUtils;
import analytics.solberen.com.analytics.Utils.Pref;
import analytics.solberen.com.analytics.managers.AEventBuilder;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONObject;

public class AnalyticsRequest extends ARBase {

    /**
     * This string contains "application/json;", so ApiUtils.genOAuthHeaders leaves the body out of
     * the OAuth signature.
     */
    private static final String BODY_CONTENT_TYPE = "application/json;";
    private Context context;


    public AnalyticsRequest(Context context, boolean signRequest, int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> listener, BSVolleyError errorListener) {
        super(context, signRequest, method, url, jsonObject, listener, errorListener);
        this.context = context;
    }

    public static AnalyticsRequest sendEvent(Context context, boolean signRequest, ArrayList<String> analyticsEvents, ArrayList<String> usageAnalyticsEvents, Response.Listener<JSONObject> listener,
                                             BSVolleyError errorListener) {

        JSONObject jsonObject = AEventBuilder.buildJsonAnalyticsEvent(context, analyticsEvents, usageAnalyticsEvents, AnalyticsUtils.getDeviceId(context));
        // Null here means the batch was judged a duplicate or building the JSON failed.
        if (jsonObject != null) {
            return new AnalyticsRequest(context, signRequest, Method.POST, Pref.getUrl(context), jsonObject, listener, errorListener);
        }
        return null;
    }

    @Override
    public boolean shouldSignRequest() {
        // Replaces ARBase's flag: a missing or empty access token means no Authorization header is
        // added.
        return !TextUtils.isEmpty(Pref.getAccessToken(context));
    }

    @Override
    public String getBodyContentType() {
        return BODY_CONTENT_TYPE;
    }
}
