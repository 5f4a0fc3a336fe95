/*
 * Base Volley JSON request that adds a custom User-Agent and, when signing is on, an OAuth
 * Authorization header. getHeaders builds the headers once and caches them in the headers field,
 * and signRequest writes into that same map, calling getHeaders first if needed.
 * parseNetworkResponse turns the body into a JSONObject using the charset from the response
 * headers. BSVolleyError turns HTTP 400 bodies into an error code and message for its callback.
 */
package analytics.solberen.com.analytics.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solberen.blindspot.api.VolleyRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ARBase extends JsonObjectRequest implements OAuthRequest {

    public static final String TAG = ARBase.class.getName();
    private final Response.Listener<JSONObject> listener;
    private final JSONObject jsonObject;
    /**
     * Read by shouldSignRequest and cleared by skipSign. A subclass that overrides
     * shouldSignRequest may ignore it.
     */
    private boolean shouldSign;
    /**
     * Filled lazily. Once set, later getHeaders calls return the same map, so the User-Agent and
     * signature are computed only once per request.
     */
    private Map<String, String> headers;
    private Context context;

    public ARBase(Context context, boolean signRequest, int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> listener,
                  Response.ErrorListener errorListener) {
        super(method, url, jsonObject, listener,
                errorListener);
        this.jsonObject = jsonObject;
        this.listener = listener;
        shouldSign = signRequest;
        this.context = context;
        init();
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers != null) {
            return headers;
        }

        headers = super.getHeaders();
        // Volley's default header map is an immutable empty map, so it is replaced with a HashMap
        // before any put.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        /*
        Blindspot/[my_app_version] [original_user_agent]
        * */
        if (context != null) {
            // The label is a fixed app prefix, the package version name, a space, and then the
            // system http.agent string from its first space onward. For example, an agent of
            // "Dalvik/2.1.0 (Linux)" contributes " (Linux)", leading space included.
            StringBuilder label = new StringBuilder();
            label.append("Blindspot/");
            // If the package lookup fails, the version is left out and the header is still set.
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                label.append(pInfo.versionName);
            } catch (PackageManager.NameNotFoundException ignore) {
            }

            label.append(" ");

            String originalUserAgent = System.getProperty("http.agent");
            originalUserAgent = originalUserAgent.substring(originalUserAgent.indexOf(" "), originalUserAgent.length());
            label.append(originalUserAgent);

            headers.put("User-Agent", label.toString());

            // Signing runs after the User-Agent is stored and while headers is already non-null,
            // so signRequest skips its own getHeaders call and nothing recurses. It happens only
            // when a context exists.
            if (shouldSignRequest()) {
                signRequest();
            }
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry comes from the response's cache headers, which pairs with
            // setShouldCache(true) in init.
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    private void init() {
        setShouldCache(true);

        setRetryPolicy(new VolleyRetryPolicy());
    }


    /**
     * Turns signing off for this request and returns the request cast, unchecked, to whatever
     * Request type the caller expects, so calls can be chained.
     */
    @Override
    public <T extends Request> T skipSign() {
        shouldSign = false;
        return (T) this;
    }

    @Override
    public boolean shouldSignRequest() {
        return shouldSign;
    }

    @Override
    public void signRequest() {
        try {
            // When called before getHeaders, this builds the map first. That build may already
            // sign, in which case the put below overwrites the same key.
            if (headers == null) {
                getHeaders();
            }

            // genOAuthHeaders returns an empty string when signing fails, so the header value can
            // be empty.
            headers.put("Authorization", ApiUtils.genOAuthHeaders(this, context));
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
    }

    /**
     * Adapts Volley's error listener: the final onErrorResponse reduces every error to the
     * three-argument callback that subclasses implement.
     */
    public abstract static class BSVolleyError implements BsVolleyErrorCallback {
        @Override
        public final void onErrorResponse(VolleyError volleyError) {
            // Only HTTP 400 bodies are parsed. A body of {"ecode":12,"msg":"bad"} gives (error,
            // 12, "bad"). A 500, an error with no response, or an unparsable 400 body each give
            // (error, -1, "").
            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 400) {
                try {
                    JSONObject json = new JSONObject(new String(volleyError.networkResponse.data, "utf-8"));
                    int ecode = json.optInt("ecode", -1);
                    String serverError = json.optString("msg", "");
                    onErrorResponse(volleyError, ecode, serverError);
                    // Returning here keeps the fallback call below from reporting the same error a
                    // second time.
                    return;
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            onErrorResponse(volleyError, -1, "");
        }
    }

    public interface BsVolleyErrorCallback extends Response.ErrorListener {
        void onErrorResponse(VolleyError volleyError, int errorCode, String errorDesc);
    }

}
