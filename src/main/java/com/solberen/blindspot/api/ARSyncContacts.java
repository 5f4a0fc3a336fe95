/*
 * Builds the contacts-sync POST request and handles its answer. Both public factories differ only
 * in route. Each goes through create, which sends the numbers array as the request body and binds
 * both listeners to the application context. On success, the member numbers in the answer are
 * copied into a list and passed to ContactsIntentService; on failure, the failure is only logged.
 */
package com.solberen.blindspot.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberen.blindspot.api.base.ARBase;
import com.solberen.blindspot.api.base.ARJSONBase;
import com.solberen.blindspot.service.ContactsIntentService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * POST contacts/sync (contacts/sync_first on the first sync after joining) with the JSON array of
 * the user's normalized contact numbers. The server answers {"members": [numbers that use the
 * app]}, which are marked as members in the contacts table.
 */
public class ARSyncContacts extends ARJSONBase {

    public static final String TAG = ARSyncContacts.class.getSimpleName();

    public ARSyncContacts(String url, JSONArray numbers, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, numbers, listener, errorListener);
    }

    public static ARSyncContacts syncFirstTime(Context context, JSONArray numbers) {
        return create(context, "contacts/sync_first", numbers);
    }

    public static ARSyncContacts syncContacts(Context context, JSONArray numbers) {
        return create(context, "contacts/sync", numbers);
    }

    private static ARSyncContacts create(final Context context, String route, JSONArray numbers) {
        // The anonymous listener keeps this context, so it uses the application's context rather
        // than the caller's screen, which may be gone by the time the answer arrives.
        final Context appContext = context.getApplicationContext();
        return new ARSyncContacts(ApiUtils.route(route), numbers, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null answer, or a missing or non-array "members", gives null. An empty array
                // also skips the service call, so the contacts table is only touched when at least
                // one member comes back.
                JSONArray members = response == null ? null : response.optJSONArray("members");
                if (members != null && members.length() > 0) {
                    ArrayList<String> phones = new ArrayList<>(members.length());
                    for (int i = 0; i < members.length(); i++) {
                        // optString turns each entry into its string form, so numeric entries are
                        // kept as text, in server order.
                        phones.add(members.optString(i));
                    }
                    ContactsIntentService.markAsMembers(appContext, phones);
                }
            }
        }, new ARBase.BSVolleyError() {
            @Override
            public void onErrorResponse(VolleyError error, int errorCode, String errorMessage, boolean isHandled) {
                // The error code and message come from ARBase.BSVolleyError. Nothing is marked and
                // the request is not re-queued here.
                Log.w(TAG, "contacts sync failed, ecode " + errorCode + ": " + errorMessage);
            }
        });
    }
}
