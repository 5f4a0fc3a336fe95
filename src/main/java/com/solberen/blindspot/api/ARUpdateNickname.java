/*
 * Sends the thread's display name to the server as form parameters. The factory copies the
 * session's server id and name into a map. The constructor fixes the route and both listeners, so
 * callers pass only that map.
 */
package com.solberen.blindspot.api;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberen.blindspot.api.base.ARBase;
import com.solberen.blindspot.models.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * POST thread/nickname {tid, name}: tells the server the name this side shows for the thread.
 * The caller queues the request; the answer is only logged.
 */
public class ARUpdateNickname extends ARBase {

    public static final String TAG = ARUpdateNickname.class.getSimpleName();

    public ARUpdateNickname(Map<String, String> params) {
        super(Request.Method.POST, ApiUtils.route("thread/nickname"), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "nickname updated: " + response);
            }
        }, new ARBase.BSVolleyError() {
            @Override
            public void onErrorResponse(VolleyError error, int errorCode, String errorMessage, boolean isHandled) {
                // Only logged, with the code and message that ARBase.BSVolleyError extracts. The
                // local session keeps its name either way.
                Log.w(TAG, "nickname update failed, ecode " + errorCode + ": " + errorMessage);
            }
        });
    }

    public static ARUpdateNickname updateNickname(Session session) {
        Map<String, String> params = new HashMap<>();
        // Dereferences session, so a null session throws here. The tid sent is the server-side
        // thread id, not a local one.
        params.put("tid", session.serverId);
        params.put("name", session.name);
        return new ARUpdateNickname(params);
    }
}
