/*
 * Volley GET request that parses the response JSON with Gson into the class given to the
 * constructor. Headers are built once in the same way as in ARBase: Volley defaults, then an app
 * User-Agent, then an OAuth Authorization header. Here getHeaders signs only while the parameter
 * map is null, and no device id is added, so params may stay null and getParams then returns null.
 */
package com.solberen.blindspot.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import analytics.solberen.com.analytics.api.OAuthRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solberen.blindspot.BSApplication;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> implements OAuthRequest {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * May be null; its nullness decides whether getHeaders signs the request.
     */
    private Map<String, String> params;
    private Map<String, String> headers;
    private boolean shouldSign;

    public GsonRequest(String url, Class<T> clazz, Map<String, String> params,
                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Always GET, whatever params are given.
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
        shouldSign = true;
        init();
    }

    private void init() {
        setShouldCache(true);
        setRetryPolicy(new VolleyRetryPolicy());

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Cached after the first build, so signing happens at most once through this method.
        if (headers != null) {
            return headers;
        }
        headers = super.getHeaders();
        // Volley's default empty map is immutable, so a HashMap takes its place before entries are
        // added.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        Context context = BSApplication.getContext();
        if (context != null) {

            StringBuilder agentString = new StringBuilder();

            agentString.append("Blindspot/");

            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                agentString.append(pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // This should never happen
            }

            agentString.append(" ");

            String originalUserAgent = System.getProperty("http.agent");
            // Keeps the system agent from its first space onward, so two spaces separate the
            // version from the rest.
            originalUserAgent = originalUserAgent.substring(originalUserAgent.indexOf(" "), originalUserAgent.length());

            agentString.append(originalUserAgent);

            headers.put("User-Agent", agentString.toString());

            // A request built with a params map gets no Authorization header from here; only a
            // direct signRequest call would add one.
            if (shouldSignRequest() && params == null) {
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
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Gson fills a new instance of clazz from the body; malformed JSON or a bad charset
            // becomes a ParseError.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public <T2 extends Request> T2 skipSign() {
        shouldSign = false;
        return (T2) this;
    }

    @Override
    public boolean shouldSignRequest() {
        return shouldSign;
    }

    @Override
    public void signRequest() {
        // getHeaders may call back into this method, but by then headers is set, so there is no
        // loop; an AuthFailureError is printed and the request goes out unsigned.
        try {
            if (headers == null) {
                getHeaders();
            }
            headers.put("Authorization", ApiUtils.genOAuthHeaders(this));
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
    }
}
