/*
 * A Volley JsonRequest that sends a JSON object or array as the request body and parses the
 * response into a JSONObject. At construction, ApiUtils.genBodyHash(url, body) is appended to the
 * URL. Headers follow the same flow as ARBase: they are built lazily and cached, with a User-Agent
 * and, unless skipSign was called first, an Authorization header from signRequest. Unlike ARBase,
 * no form parameters and no "did" entry are added.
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
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.api.ApiUtils;
import com.solberen.blindspot.api.VolleyRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client request for making api requests with a JSON body.
 * <br>
 * Use this class when:
 * <ol>
 * <li>you require a raw JSON response object from the server</li>
 * <li>you required a JSON body</li>
 * </ol>
 */
public class ARJSONBase extends JsonRequest<JSONObject> implements OAuthRequest {

	/**
	 * Starts true, so every request is signed unless skipSign runs before the first getHeaders.
	 */
	private boolean shouldSign = true;
	/**
	 * Protected, so subclasses can reach the cached map; null until getHeaders first runs.
	 */
	protected Map<String, String> headers;

	/**
	 * Both public constructors funnel here with the body already serialized, or null when no JSON
	 * was given; that same string feeds both the URL hash and the body.
	 */
	private ARJSONBase(int method, String url, String requestBody,
										 Response.Listener<JSONObject> listener,
										 Response.ErrorListener errorListener) {

		//The body hash is appended to the URL
		super(method, url + ApiUtils.genBodyHash(url, requestBody), requestBody, listener, errorListener);
		init();
	}

	public ARJSONBase(int method, String url, JSONObject jsonRequest,
										Response.Listener<JSONObject> listener,
										Response.ErrorListener errorListener) {

		// A null object becomes a null body string, and the hash is computed from that.
		this(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
	}

	public ARJSONBase(int method, String url, JSONArray jsonArray,
										Response.Listener<JSONObject> listener,
										Response.ErrorListener errorListener) {

		this(method, url, (jsonArray == null) ? null : jsonArray.toString(), listener, errorListener);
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

		// Replaced below when empty, because Volley's default empty map cannot be modified.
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
			// Drops the first token of http.agent; the kept tail starts with a space, so the
			// header holds two spaces after the version.
			userAgent.append(" ").append(javaUserAgent.substring(javaUserAgent.indexOf(" "), javaUserAgent.length()));

			headers.put("User-Agent", userAgent.toString());
			// Reached only after headers is assigned, so signRequest does not re-enter getHeaders.
			if (shouldSignRequest()) {
				signRequest();
			}
		}

		return headers;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

		Response<JSONObject> jsonObjectResponse;

		try {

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

	@Override
	@SuppressWarnings("unchecked")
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
			// When getHeaders has not run yet, it builds and possibly signs the map, and this put
			// then replaces Authorization.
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
