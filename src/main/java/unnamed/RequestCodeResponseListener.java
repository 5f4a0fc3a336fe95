/*
 * On a successful resend, restarts the resend cooldown. It records the current time as the start,
 * saves it under "mm:resend:start", cancels any running countdown, starts a new one, and refreshes
 * the resend options.
 */
package unnamed;

import com.android.volley.Response;
import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

final class RequestCodeResponseListener
        implements Response.Listener {

    final RequestCodeClickListener owner;

    RequestCodeResponseListener(RequestCodeClickListener clickListener) {
        owner = clickListener;
    }

    @Override
    public final void onResponse(Object response) {
        ActivateCodeActivity.setResendStartTime(owner.activity, System.currentTimeMillis());
        PreferenceHelper.putLong2(owner.activity, "mm:resend:start", ActivateCodeActivity.getResendStartTime(owner.activity));
        // The old timer is cancelled before the new one starts so that it stops updating the
        // resend label.
        if (ActivateCodeActivity.getCountDownTimer(owner.activity) != null) {
            ActivateCodeActivity.getCountDownTimer(owner.activity).cancel();
        }
        ActivateCodeActivity.startResendCountdown(owner.activity);
        ActivateCodeActivity.showResendOptions(owner.activity);
    }
}
