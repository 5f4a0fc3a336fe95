/*
 * Sends analytics batches to the server through APIManager with callbacks that only log, and sends
 * screen views to a Google Analytics tracker.
 */
package analytics.solberen.com.analytics.managers;

import analytics.solberen.com.analytics.Utils.AnalyticsUtils;
import analytics.solberen.com.analytics.Utils.Pref;
import analytics.solberen.com.analytics.api.APIManager;
import analytics.solberen.com.analytics.api.ARBase;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONObject;

public class EventSenderManager {

    public static void sendAnalyticsSessionToServer(final Context context, ArrayList<String> analyticsEvents, ArrayList<String> usageAnalyticsEvents, boolean signRequest) {

        AnalyticsUtils.log("sendAnalyticsSessionToServer");

        APIManager.sendAnalyticsEventToServer(context, signRequest, analyticsEvents, usageAnalyticsEvents, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Success is only logged; nothing is deleted or marked as sent here.
                AnalyticsUtils.log("response code: " + jsonObject.toString());
            }
        }, new ARBase.BSVolleyError() {

            @Override
            public void onErrorResponse(VolleyError volleyError, int errorCode, String errorDesc) {
                // errorCode and errorDesc are -1 and "" unless the server answered 400 with a JSON
                // body carrying ecode and msg.
                AnalyticsUtils.log("Error sending params. got eCode: " + errorCode + " with description " + errorDesc);

                // clear the saved ids so the next send is not treated as a duplicate
                Pref.saveLastSessionIdsEvent(context, "");
            }
        });
    }


    public static void sendGAScreen(String screenName, Tracker mGaTracker) {

        AnalyticsUtils.log("sending new event to GoogleAnalytics: " + screenName);
        // The screen name stays set on the tracker, so later hits sent through the same tracker
        // also carry this name.
        mGaTracker.setScreenName(screenName);
        mGaTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
