/*
 * Wraps a Volley RequestQueue. add enqueues only when AppUtils.hasAuthTokens(context) is true and
 * otherwise calls AppUtils.logError. addWithoutParams always enqueues. Both return the request
 * they were given.
 */
package com.solberen.blindspot.api.base;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import unnamed.AppUtils;

public class RequestQueueWrapper {
	private final Context context;
	private final RequestQueue queue;

	public RequestQueueWrapper(Context context, RequestQueue queue) {
		this.queue = queue;
		// Stores the application context rather than the one passed in, so the wrapper does not
		// keep a shorter-lived context alive.
		this.context = context.getApplicationContext();
	}

	public Request add(Request request) {
		if (AppUtils.hasAuthTokens(context))
			queue.add(request);
		else
			AppUtils.logError();

		return request;
	}

	public Request addWithoutParams(Request request) {
		queue.add(request);
		return request;
	}

}
