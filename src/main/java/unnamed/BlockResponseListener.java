/*
 * Handles a successful block or unblock request. It reports true to the callback's
 * onControlsToggled, stores the new blocked value on the session, and can finish the activity with
 * that value as its result. Last, it hands the JSON reply to the caller's listener.
 */
package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.solberen.blindspot.models.Session;

import org.json.JSONObject;

final class BlockResponseListener implements Response.Listener {
    final BlockUserHelper helper;
    final ControlStateListener callback;
    final Session session;
    final boolean blocked;
    final boolean finishActivity;
    final Response.Listener listener;

    BlockResponseListener(BlockUserHelper helper, ControlStateListener callback, Session session, boolean blocked, boolean finishActivity, Response.Listener listener) {
        this.helper = helper;
        this.callback = callback;
        this.session = session;
        this.blocked = blocked;
        this.finishActivity = finishActivity;
        this.listener = listener;
    }

    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;

        if (this.callback != null) {
            this.callback.onControlsToggled(true);
        }

        // The session is saved as blocked (1) or not (0) from the flag given at construction, and
        // commit is called on the synchronizer to store the change.
        new SessionSynchronizer(this.helper.activity, session).updateSessionBlockedValue(this.blocked ? 1 : 0).commit();

        if (this.finishActivity) {
            Activity activity = this.helper.activity;
            boolean blocked = this.blocked;
            Intent it = activity.getIntent();
            // The blocked flag goes back in the activity's own intent under this extra and is
            // returned with RESULT_OK.
            it.putExtra(".EXTRA_BLOCK_USER_VALUE", blocked);
            activity.setResult(Activity.RESULT_OK, it);
            activity.finish();
        }

        if (this.listener != null) {
            this.listener.onResponse(json);
        }
    }

}
