/*
 * Handles a failed resend-code request. The resend controls are restored first. A generic
 * positive-button dialog with no click listener follows, but only when isHandled is false, so an
 * error flagged as handled gets no second dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.volley.VolleyError;
import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;
import com.solberen.blindspot.api.base.ARBase;

/**
 * Error path for the resend request: the resend options are offered again on every error.
 */
final class RequestCodeErrorListener
        extends ARBase.BSVolleyError {

    final RequestCodeClickListener owner;

    RequestCodeErrorListener(RequestCodeClickListener clickListener) {
        super();
        owner = clickListener;
    }

    @Override
    public final void onErrorResponse(VolleyError error, int errorCode, String errorMessage, boolean isHandled) {
        ActivateCodeActivity.showResendOptionsAlt(owner.activity);
        if (!isHandled) {
            ActivateCodeActivity.getDialogs(owner.activity);
            DialogUtils.showDialogSafely(DialogFactory.createPositiveDialog((Activity) owner.activity, (DialogInterface.OnClickListener) null));
        }
    }
}
