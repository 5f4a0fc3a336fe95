package com.solberen.blindspot.api;

import com.android.volley.Response;
import com.solberen.blindspot.api.base.GsonRequest;
import com.solberen.blindspot.models.BsSessionInfo;

/**
 * GET thread/info?tid=: the server's record of a thread, as BsSessionInfo
 * {tid, to, from, block_from, block_to, revealed, initiator, nickname}.
 */
public class ARThreadInfo extends GsonRequest<BsSessionInfo> {

    public ARThreadInfo(String tid, Response.Listener<BsSessionInfo> listener, Response.ErrorListener errorListener) {
        super(ApiUtils.route("thread/info") + APIManager.query("tid", tid), BsSessionInfo.class, null, listener, errorListener);
    }

    public static ARThreadInfo getSessionInfo(String tid, Response.Listener<BsSessionInfo> listener, Response.ErrorListener errorListener) {
        return new ARThreadInfo(tid, listener, errorListener);
    }
}
