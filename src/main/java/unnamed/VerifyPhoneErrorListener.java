/*
 * Volley error callback for the phone verification screen. Whatever the error, it passes the
 * activity and the error code to ActivityNavigator.openJoin; the message and network flag are
 * ignored.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.solberen.blindspot.activities.join_flow.VerifyPhoneNumberActivity;
import com.solberen.blindspot.api.base.ARBase;

public final class VerifyPhoneErrorListener extends ARBase.BSVolleyError {
    final VerifyPhoneNumberActivity activity;

    public VerifyPhoneErrorListener(VerifyPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError, int iErrCode, String sErrMsg, boolean networkView) {
        ActivityNavigator.openJoin(this.activity, iErrCode);
    }
}
