package com.solberen.blindspot.api;

import com.android.volley.DefaultRetryPolicy;

/**
 * Retry policy of every API request: 15 s socket timeout, Volley's default retry count and
 * backoff.
 */
public class VolleyRetryPolicy extends DefaultRetryPolicy {

    public static final int TIMEOUT_MS = 15000;

    public VolleyRetryPolicy() {
        super(TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }
}
