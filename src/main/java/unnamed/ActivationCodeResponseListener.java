/*
 * Reacts to a successful phone-verification response by handing a SaveActivationDataRunnable to
 * AppUtils.runDelayed with a delay argument of 2000. That runnable stores the activation data and
 * moves to code entry; the response body is ignored.
 */
package unnamed;

import com.android.volley.Response;
import com.solberen.blindspot.activities.join_flow.VerifyPhoneNumberActivity;

public final class ActivationCodeResponseListener
        implements Response.Listener {

    final VerifyPhoneNumberActivity activity;

    public ActivationCodeResponseListener(VerifyPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        AppUtils.runDelayed(new SaveActivationDataRunnable(this), 2000);
    }
}
