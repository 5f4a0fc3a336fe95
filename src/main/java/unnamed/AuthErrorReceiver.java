/*
 * Reacts to an authentication-error or user-banned broadcast while an activity is showing. It
 * first clears the stored session and sets the rejoin flag, then shows a dialog chosen by the
 * intent action, telling it whether the host is the join screen, and finally logs the error.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.activities.join_flow.JoinActivity;

public final class AuthErrorReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    public AuthErrorReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // The session is cleared and K_REJOIN_USER is set to true for every action, including ones
        // that match neither case below.
        PreferenceHelper.clearSession(context);
        PreferenceHelper.putBoolean2(context, "K_REJOIN_USER", true);
        boolean fromJoin = activity instanceof JoinActivity;
        // Any other action shows no dialog but still reaches the log call.
        switch (intent.getAction()) {
            case "com.solberen.blindspot.ACTION_AUTH_ERROR":
                DialogUtils.showDialogSafely(DialogFactory.createReminderDialog(activity, fromJoin));
                break;
            case "com.solberen.blindspot.ACTION_USER_BANNED_ERROR":
                DialogUtils.showDialogSafely(DialogFactory.createOptionDialog(activity, fromJoin));
                break;
            default:
                break;
        }

        AppUtils.logError();

    }
}
