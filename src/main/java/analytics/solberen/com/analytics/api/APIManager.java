/*
 * Holds one process-wide Volley request queue and sends analytics batches through it. getInstance
 * creates the queue lazily with double-checked locking. sendAnalyticsEventToServer builds the
 * request, makes sure the queue exists, then enqueues it.
 */
package analytics.solberen.com.analytics.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONObject;

public class APIManager {

    /**
     * Volatile, so a thread that reads it outside the lock sees a fully built instance once
     * another thread has published it.
     */
    private static volatile APIManager instance = null;
    private static final Object lock = new Object();
    public static RequestQueue mRequestQueue;

    /**
     * Private due to singleton implementation
     *
     */
    private APIManager(Context context) {
        // The application context keeps the queue from holding the caller's activity or service
        // alive. The queue is static and is set only when the first instance is built.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static APIManager getInstance(Context context) {
        APIManager locInsatnce = instance;   // locInsatnce is our local unsunced local copy of instance
        if (locInsatnce == null) {
            synchronized (lock) { //we synchroniz only a case when instance is null
                locInsatnce = instance; //instaance field may be not null here
                if (locInsatnce == null) {
                    locInsatnce = instance = new APIManager(context);
                }
            }
        }
        return locInsatnce;
    }

    public static void sendAnalyticsEventToServer(Context context, boolean signRequest, ArrayList<String> analyticsEvents, ArrayList<String> usageAnalyticsEvents,
                                                  Response.Listener<JSONObject> responseListener, ARBase.BSVolleyError errorListener) {
        AnalyticsRequest analyticsRequestRequest = AnalyticsRequest.sendEvent(context, signRequest, analyticsEvents, usageAnalyticsEvents, responseListener, errorListener);
        if (analyticsRequestRequest != null) {
            // The returned instance is discarded. The call is needed only because it creates
            // mRequestQueue on first use; without it, add would run on a null queue.
            getInstance(context);
            mRequestQueue.add(analyticsRequestRequest);
        }
    }
}
