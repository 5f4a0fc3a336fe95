/*
 * Volley request that returns the response body as a JSONObject and is OAuth-signed unless
 * skipSign is called. The constructor adds the device id to the parameter map and turns on caching
 * with a custom retry policy. getHeaders builds the header map once, on its first call: Volley's
 * defaults, then a User-Agent of the app name and version plus the tail of the system agent, then
 * an Authorization header from ApiUtils.genOAuthHeaders. BSVolleyError reads error code and
 * message from 400 response bodies, clears auth state and broadcasts for two codes, and passes the
 * result to a four-argument callback.
 */
package com.solberen.blindspot.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import analytics.solberen.com.analytics.api.OAuthRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.utils.Pref;
import com.solberen.blindspot.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceConfig;

public class ARBase extends Request<JSONObject> implements OAuthRequest {
    public static final String TAG = ARBase.class.getName();

    private final Response.Listener<JSONObject> listener;
    /**
     * Never null after construction; a map passed by the caller is used as is, so the caller's map
     * also gains the device id entry.
     */
    private final Map<String, String> params;

    // request headers, including the OAuth signature
    private Map<String, String> headers;
    /**
     * True until skipSign is called.
     */
    private boolean shouldSign;

    /**
     * GET request with no caller params; the device id is still sent.
     */
    public ARBase(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, null, listener, errorListener);
    }

    public ARBase(int method, String url, Map<String, String> params,
                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // A null map is replaced so the device id put below cannot fail.
        this.params = params == null ? new HashMap<String, String>() : params;
        this.listener = listener;
        shouldSign = true;
        // put the current device's id in every outgoing request
        this.params.put("did", DeviceConfig.deviceId);
        init();
    }

    public static ARBase newInstance(String command, Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {
        // The URL is built from the command name by ApiUtils.route, and the request uses GET.
        String url = ApiUtils.route(command);
        return new ARBase(url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Headers are built once and cached, so the User-Agent and the signature reflect the
        // request as it was on the first call.
        if (headers != null) {
            return headers;
        }
        headers = super.getHeaders();
        // Volley's default getHeaders returns an immutable empty map, so it is replaced with a
        // HashMap before any put.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        Context context = BSApplication.getContext();
        // Without an application context the headers are returned with no User-Agent and no
        // signature.
        if (context != null) {

            StringBuilder agentString = new StringBuilder();

            agentString.append("Blindspot/");

            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // If the package lookup fails the version is left out, giving "Blindspot/"
                // followed directly by the space and system agent tail.
                agentString.append(pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // This should never happen
            }

            agentString.append(" ");

            String originalUserAgent = System.getProperty("http.agent");
            // Keeps the system agent from its first space onward, space included: an agent "X (Y)"
            // becomes " (Y)", so two spaces end up between the app version and "(Y)".
            originalUserAgent = originalUserAgent.substring(originalUserAgent.indexOf(" "), originalUserAgent.length());

            agentString.append(originalUserAgent);

            headers.put("User-Agent", agentString.toString());

            // Signing runs after the User-Agent is in place; headers is already non-null here, so
            // signRequest does not call back into getHeaders.
            if (shouldSignRequest()) {
                signRequest();
            }
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body with the charset from the response headers and builds the cache
            // entry from them; decoding or JSON failures become a ParseError for the error
            // listener.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }


    private void init() {
        // Responses may be cached, and timeouts and retries follow VolleyRetryPolicy.
        setShouldCache(true);
        setRetryPolicy(new VolleyRetryPolicy());
    }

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
            if (headers == null) {
                getHeaders();
            }
            headers.put("Authorization", ApiUtils.genOAuthHeaders(this));
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
    }

    public interface BsVolleyErrorCallback extends Response.ErrorListener {
        /**
         * ecode and ecodeMessage come from a 400 response body, or -1 and "" when there is none;
         * didHandleError tells whether handleError acted on the code.
         */
        void onErrorResponse(VolleyError volleyError, int ecode, String ecodeMessage, boolean didHandleError);
    }

    /**
     * Subclasses implement only the four-argument callback; the one-argument Volley callback here
     * parses the error and forwards to it.
     */
    public static abstract class BSVolleyError implements BsVolleyErrorCallback {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only a 400 response with a network response is parsed; a missing "ecode" gives -1
            // and a missing "msg" gives "".
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 400) {
                try {
                    JSONObject jsonBody = new JSONObject(new String(error.networkResponse.data, "utf-8"));
                    int ecode = jsonBody.optInt("ecode", -1);
                    String serverError = jsonBody.optString("msg", "");

                    // For example a body with ecode 4 triggers the banned broadcast and reaches
                    // the callback with true; ecode 7 reaches it with false and nothing else
                    // happens.
                    boolean shouldHandleError = handleError(ecode);
                    if (shouldHandleError) {
                        onErrorResponse(error, ecode, serverError, true);
                    } else {
                        onErrorResponse(error, ecode, serverError, false);
                    }

                } catch (JSONException | UnsupportedEncodingException e) {
                    Utils.loge("BSVolleyError.onErrorResponse() --> exception caught: ", e);
                    // A body that is not valid JSON is reported like a non-400 error: -1, "" and
                    // false.
                    onErrorResponse(error, -1, "", false);
                }
            } else {
                // not a 400 response carrying a server error body
                onErrorResponse(error,-1, "",false);
            }
        }

        /**
         * Handles the possible erros.
         * @return - boolean true flag to true if the error is handled, false otherwise
         */
        private static boolean handleError(int ecode) {
            // Only codes 2 and 4 count as handled; any other code returns false with no side
            // effects.
            boolean didHandleError = true;
            Intent errorIntent = null;
            switch (ecode) {
                case 2:
                    errorIntent = new Intent("com.solberen.blindspot.ACTION_AUTH_ERROR");
                    break;
                case 4:
                    errorIntent = new Intent("com.solberen.blindspot.ACTION_USER_BANNED_ERROR");
                    break;
                default:
                    didHandleError = false;
                    break;
            }

            if (errorIntent != null) {
                // reset the auth fields, flag the user for re-join and send the error intent
                Pref.clearAuthFields(BSApplication.getContext());
                Pref.setUserShouldGoToReJoin(BSApplication.getContext(), true);
                // Finally, send the local broadcast
                LocalBroadcastManager.getInstance(BSApplication.getContext()).sendBroadcast(errorIntent);
            }

            return didHandleError;
        }
    }



}
