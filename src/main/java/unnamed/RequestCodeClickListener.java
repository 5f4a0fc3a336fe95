/*
 * Asks the server to send the activation code again when the resend option in a dialog is chosen.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.content.DialogInterface;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;
import com.solberen.blindspot.api.APIManager;

public final class RequestCodeClickListener
        implements DialogInterface.OnClickListener {

    final ActivateCodeActivity activity;

    public RequestCodeClickListener(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If checkAndPrompt returns false, the code fields are cleared and no request is made.
        // Otherwise the user sees the code-sent-again message, the request time is saved, and the
        // stored activation code is sent with response and error listeners that reach the activity
        // through this object.
        if (!AppUtils.checkAndPrompt(activity)) {
            ActivateCodeActivity.clearCode(activity);
            return;
        }
        ActivateCodeActivity.showCodeError(activity, activity.getString(R.string.code_sent_again));
        PreferenceHelper.putLong2(activity, "ACTIVATE_CODE_TIME", Long.valueOf(System.currentTimeMillis()));
        String activationCode = PreferenceHelper.getString2(activity, "ACTIVATION_CODE", null);
        APIManager.requestCode(activationCode, new RequestCodeResponseListener(this), new RequestCodeErrorListener(this));
    }
}
