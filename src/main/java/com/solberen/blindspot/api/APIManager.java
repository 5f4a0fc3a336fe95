package com.solberen.blindspot.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.api.base.ARBase;
import com.solberen.blindspot.api.base.GsonRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import unnamed.PreferenceHelper;

/**
 * The app's REST calls. Each builds its request on ARBase (form POST, "did" added) or GsonRequest
 * (GET, query in the URL), and queues it on the application's request queue. The calls made
 * before the user has an access token (requestCode, activateCode) go unsigned.
 */
public class APIManager {

    public static final String DEVICE_TYPE = "android";

    private APIManager() {
    }

    /** POST user/request_code {uid, dtype, locale}: the server sends an activation code by SMS. */
    public static void requestCode(String phone, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> params = deviceParams();
        params.put("uid", phone);
        ARBase request = new ARBase(Request.Method.POST, ApiUtils.route("user/request_code"), params, listener, errorListener);
        add(request.skipSign());
    }

    /** POST user/activate {uid, code, token (the stored push token), dtype, locale}: answers {access, secret}. */
    public static void activateCode(Context context, String phone, String code, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> params = deviceParams();
        params.put("uid", phone);
        params.put("code", code);
        params.put("token", PreferenceHelper.getGcmRegId(context));
        ARBase request = new ARBase(Request.Method.POST, ApiUtils.route("user/activate"), params, listener, errorListener);
        add(request.skipSign());
    }

    /** GET media/upload_id?ext=: answers UploadIdResponse. */
    public static void getAmazonUploadData(String ext, Response.Listener<UploadIdResponse> listener, Response.ErrorListener errorListener) {
        add(new GsonRequest<>(ApiUtils.route("media/upload_id") + query("ext", ext), UploadIdResponse.class, null, listener, errorListener));
    }

    /** GET media/download_url?media_id=: answers DownloadMediaIdResponse. */
    public static void getDownloadUrl(String mediaId, Response.Listener<DownloadMediaIdResponse> listener, Response.ErrorListener errorListener) {
        add(new GsonRequest<>(ApiUtils.route("media/download_url") + query("media_id", mediaId), DownloadMediaIdResponse.class, null, listener, errorListener));
    }

    /** POST thread/block {tid}. */
    public static void blockUser(String tid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("tid", tid);
        add(new ARBase(Request.Method.POST, ApiUtils.route("thread/block"), params, listener, errorListener));
    }

    /** POST thread/unblock {tid}. */
    public static void unBlockUser(String tid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("tid", tid);
        add(new ARBase(Request.Method.POST, ApiUtils.route("thread/unblock"), params, listener, errorListener));
    }

    /** POST app/rate {score, desc}. */
    public static void rateTheApp(Context context, int stars, String comment, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("score", String.valueOf(stars));
        params.put("desc", comment);
        add(new ARBase(Request.Method.POST, ApiUtils.route("app/rate"), params, listener, errorListener));
    }

    /** GET images/search?q=&page=: answers SearchImageResponse {urls, load_more}. */
    public static void searchImage(String query, int page, Response.Listener<SearchImageResponse> listener, Response.ErrorListener errorListener) {
        add(new GsonRequest<>(ApiUtils.route("images/search") + query("q", query) + "&page=" + page, SearchImageResponse.class, null, listener, errorListener));
    }

    static Map<String, String> deviceParams() {
        Map<String, String> params = new HashMap<>();
        params.put("dtype", DEVICE_TYPE);
        params.put("locale", Locale.getDefault().toString());
        return params;
    }

    /** "?name=value", the value URL-encoded (a null value is sent empty). */
    static String query(String name, String value) {
        try {
            return "?" + name + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "?" + name + "=" + value;
        }
    }

    static Request add(Request request) {
        return BSApplication.getInstance().getRequestQueue().add(request);
    }
}
