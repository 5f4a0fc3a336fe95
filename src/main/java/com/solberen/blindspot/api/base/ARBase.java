/*
 * A Volley request that sends form parameters (GET by default) and parses the response body into a
 * JSONObject. Every instance adds a "did" parameter taken from DeviceConfig.deviceId. getHeaders
 * builds the header map once and keeps it in the headers field. That map gets a User-Agent and,
 * unless skipSign was called first, an Authorization header through signRequest. getHeaders and
 * signRequest call each other, and the order inside getHeaders stops them from recursing. The
 * nested BSVolleyError reads HTTP 400 bodies for a backend code and message, and for two codes it
 * ends the session and sends a local broadcast.
 */
package com.solberen.blindspot.api.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import android.support.v4.content.LocalBroadcastManager;

import analytics.solberen.com.analytics.api.OAuthRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.api.ApiUtils;
import com.solberen.blindspot.api.VolleyRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.PreferenceHelper;
import unnamed.DeviceConfig;

/**
 *
 * Basic api request.
 *
 */
public class ARBase extends Request<JSONObject> implements OAuthRequest {


	public static final String TAG = ARBase.class.getName();

	private final Response.Listener<JSONObject> listener;
	/**
	 * True from construction until skipSign clears it; getHeaders reads it only on its first run.
	 */
	private       boolean                       shouldSign;
	/**
	 * Null until the first getHeaders call; after that the same map is returned every time, so
	 * User-Agent and Authorization are computed once per request.
	 */
	private       Map<String, String>           headers;
	private final Map<String, String>           params;

	/**
	 * @param url URL of the request to make
	 * @param listener Listener to receive the JSONObject response
	 * @param errorListener Error listener, or null to ignore errors
	 */
	public ARBase(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The delegated constructor still creates a parameter map, so even a plain GET carries
		// "did".
		this(Method.GET, url, null, listener, errorListener);
	}

	public static ARBase newInstance(String url, Response.Listener<JSONObject> listener, ErrorListener errorListener) {
		// Unlike the public constructor, passes the url through ApiUtils.route before building the
		// request.
		return new ARBase(ApiUtils.route(url), listener, errorListener);
	}

	public ARBase(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener,
								Response.ErrorListener errorListener) {
		super(method, url, errorListener);

		// A null map is replaced so the put below has a target; a non-null map is used as given,
		// so the caller's own map receives the "did" entry.
		this.params = ((params == null) ? new HashMap<String, String>() : params);
		this.listener = listener;
		this.shouldSign = true;
		this.params.put("did", DeviceConfig.deviceId);
		init();
	}

	@Override
	protected void deliverResponse(JSONObject result) {

		listener.onResponse(result);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		if (headers != null) {
			return headers;
		}

		// Volley's base implementation returns an immutable empty map, which the check below swaps
		// for a HashMap so the puts can succeed.
		headers = super.getHeaders();

		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<>();
		}

		Context context = BSApplication.getInstance();
		// Without an application instance the map stays without User-Agent or Authorization, yet
		// it is still cached and returned on later calls.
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
			// Keeps http.agent from its first space onward, and that part begins with a space;
			// e.g. versionName "v" and agent "Agent/x (details)" give "Blindspot/v  (details)"
			// with two spaces.
			userAgent.append(" ").append(javaUserAgent.substring(javaUserAgent.indexOf(" "), javaUserAgent.length()));

			headers.put("User-Agent", userAgent.toString());
			// headers is already assigned here, so signRequest's null check passes and it does not
			// call back into getHeaders.
			if (shouldSignRequest()) {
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
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

		Response<JSONObject> jsonObjectResponse;

		try {

			// The charset comes from the Content-Type header, and cache metadata from the response
			// headers; either parse failure becomes a ParseError for the error listener.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			jsonObjectResponse = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			jsonObjectResponse = Response.error(new ParseError(e));

		} catch (JSONException je) {
			jsonObjectResponse = Response.error(new ParseError(je));
		}

		return jsonObjectResponse;
	}

	private void init() {
		setShouldCache(true);
		setRetryPolicy(new VolleyRetryPolicy());
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Request> T skipSign() {

		// Must run before getHeaders first executes, because the headers are cached and signing
		// happens then; returns this, cast to the caller's type, for chaining.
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
			// If called before any getHeaders, that call builds the map and may already sign it;
			// the put below then overwrites Authorization with a fresh value.
			if (headers == null) {
				getHeaders();
			}
			headers.put("Authorization", ApiUtils.genOAuthHeaders(this));
		} catch (AuthFailureError e) {
			//Ignore
			e.printStackTrace();
		}
	}

	/**
	 * Default error listener for BS responses
	 */
	public static abstract class BSVolleyError implements BsVolleyErrorCallback {

		@Override
		public void onErrorResponse(VolleyError error) {

			// Only 400 responses are parsed for "ecode" and "msg". Everything else, including a
			// 400 with a non-JSON body (after AppUtils.logException), reports -1, "" and false.
			if (error != null && error.networkResponse != null) {
				if (error.networkResponse.statusCode == 400) {
					try {
						// The body is decoded as UTF-8 whatever charset the response headers
						// declare.
						String jsonString = new String(error.networkResponse.data, "utf-8");
						JSONObject jsonObject = new JSONObject(jsonString);
						int errorCode = jsonObject.optInt("ecode", -1);
						// handleError runs before the four-argument callback, so any session
						// clearing and broadcast have already happened when the subclass sees
						// isHandled; e.g. ecode 2 arrives with isHandled true.
						onErrorResponse(error, errorCode, jsonObject.optString("msg", ""), handleError(errorCode));
						return;
					} catch (JSONException | UnsupportedEncodingException e) {
						AppUtils.logException();
					}
				}
			}

			onErrorResponse(error, -1, "", false);
		}

		/**
		 * Codes 4 and 2 pick a broadcast action; for either one the session is cleared,
		 * K_REJOIN_USER is set true and the intent is sent, and true is returned. Any other code
		 * has no side effects and returns false.
		 */
		private static boolean handleError(int errorCode) {

			Intent intent = null;
			switch (errorCode) {
				case 4:
					intent = new Intent("com.solberen.blindspot.ACTION_USER_BANNED_ERROR");
					break;
				case 2:
					intent = new Intent("com.solberen.blindspot.ACTION_AUTH_ERROR");
					break;
			}

			if (intent != null) {
				PreferenceHelper.clearSession(BSApplication.getInstance());
				PreferenceHelper.putBoolean2(BSApplication.getInstance(), "K_REJOIN_USER", true);
				LocalBroadcastManager.getInstance(BSApplication.getInstance()).sendBroadcast(intent);
			}

			return intent != null;
		}

	}

	/**
	 * BSVolleyError implements Volley's one-argument callback and leaves this four-argument one
	 * for subclasses.
	 */
	public interface BsVolleyErrorCallback extends ErrorListener {

		/**
		 * Helper method that provides error codes that backend responds with
		 *
		 * @param error To handle
		 * @param errorCode Error code returned by the backend, or -1 if none
		 * @param errorMessage Description of error
		 * @param isHandled Whether the error was already handled
		 */
		void onErrorResponse(VolleyError error, int errorCode, String errorMessage, boolean isHandled);

	}

}
