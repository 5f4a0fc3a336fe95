/*
 * Re-sends the stored push token. resendGCMToken starts from APIManager.deviceParams, adds the
 * token from preferences, and hands the map and the caller's listeners to the constructor, which
 * fixes the route.
 */
package com.solberen.blindspot.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solberen.blindspot.api.base.ARBase;

import java.util.Map;

import unnamed.PreferenceHelper;

/**
 * POST user/gcm_token {token, dtype, locale}: registers the device's push token (pref GCM_REG_ID)
 * with the server.
 */
public class ARValidation extends ARBase {

    public ARValidation(Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUtils.route("user/gcm_token"), params, listener, errorListener);
    }

    public static ARValidation resendGCMToken(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> params = APIManager.deviceParams();
        // The token is put into the map that deviceParams returned, so that map must accept new
        // entries.
        params.put("token", PreferenceHelper.getGcmRegId(context));
        return new ARValidation(params, listener, errorListener);
    }
}
