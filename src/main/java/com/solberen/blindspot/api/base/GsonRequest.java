/*
 * A GET request whose JSON response Gson maps into an instance of clazz, which is then passed to
 * the listener. getHeaders builds and caches a User-Agent header as the other base requests do.
 * Authorization is added there only when signing is enabled and params is null, so any request
 * given a parameter map goes unsigned unless signRequest is called directly. getParams returns the
 * caller's map unchanged, which may be null.
 */
package com.solberen.blindspot.api.base;

import android.content.Context;
import android.content.pm.PackageManager;

import analytics.solberen.com.analytics.api.OAuthRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.api.ApiUtils;
import com.solberen.blindspot.api.VolleyRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *
 *
 * Request that makes a bridge between raw json and
 * object holding the result/data of that json response,
 * using the Gson library
 *
 *
 * @param <T> Represents a POJO object that is to be used
 *            as result of json response
 *
 */
public class GsonRequest<T> extends Request<T> implements OAuthRequest {
	/**
	 * Each request has its own Gson instance with default settings.
	 */
	private final Gson gson = new Gson();
	/**
	 * The target type for fromJson; the listener receives an instance of this class.
	 */
	private final Class<T> clazz;
	private Map<String, String> headers;
	/**
	 * Stored as given, with no null substitution; whether it is null decides if getHeaders signs.
	 */
	private Map<String, String> params;

	private final Listener<T> listener;
	private boolean shouldSign;

	/**
	 * Make a GET request and return a parsed object from JSON.
	 *
	 */
	public GsonRequest(String url, Class<T> clazz,
										 Map<String, String> params,
										 Listener<T> listener, ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.clazz = clazz;
		this.params = params;
		this.listener = listener;
		this.shouldSign = true;
		init();
	}

	private void init() {
		setShouldCache(true);
		setRetryPolicy(new VolleyRetryPolicy());
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		if (headers != null) {
			return headers;
		}

		headers = super.getHeaders();

		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<>();
		}

		Context context = BSApplication.getInstance();
		if (context != null) {
			StringBuilder userAgent = new StringBuilder();
			userAgent.append("Blindspot/");
			try {
				String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				userAgent.append(versionName);
			} catch (PackageManager.NameNotFoundException e) {
				//Ignore
			}

			String javaUserAgent = System.getProperty("http.agent");
			userAgent.append(" ").append(javaUserAgent.substring(javaUserAgent.indexOf(" "), javaUserAgent.length()));

			headers.put("User-Agent", userAgent.toString());
			// e.g. params null gives an Authorization header; any map, even an empty one, skips
			// signing.
			if (shouldSignRequest() && (params == null)) {
				signRequest();
			}
		}

		return headers;
	}

	@Override
	protected Map<String, String> getParams() {

		return params;
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	public Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			String json = new String(
					response.data, HttpHeaderParser.parseCharset(response.headers));
			// Charset and cache metadata come from the response headers; encoding or JSON syntax
			// failures become a ParseError.
			result = Response.success(
					gson.fromJson(json, clazz),
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));

		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		}

		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <K extends Request> K skipSign() {

		// Named K because T already names the response type; like the others, it has effect only
		// before getHeaders first runs.
		shouldSign = false;
		return (K) this;
	}

	@Override
	public boolean shouldSignRequest() {

		return shouldSign;
	}

	@Override
	public void signRequest() {

		try {
			// A direct call signs even when params is non-null, which getHeaders itself never
			// does.
			if (headers == null) {
				getHeaders();
			}
			headers.put("Authorization", ApiUtils.genOAuthHeaders(this));
		} catch (AuthFailureError e) {
			//Ignore
			e.printStackTrace();
		}
	}
}
