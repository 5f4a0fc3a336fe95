/*
 * Reports a failed validation request to onActivationResult. It passes true only when the error
 * code equals 3; the VolleyError, the message and the handled flag are not read.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.solberen.blindspot.activities.join_flow.ValidationActivity;
import com.solberen.blindspot.api.base.ARBase;

public final class ValidationErrorListener
        extends ARBase.BSVolleyError {

    final ValidationActivity activity;

    public ValidationErrorListener(ValidationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error, int errorCode, String errorMessage, boolean isHandled) {
        ValidationActivity.onActivationResult(activity, errorCode == 3);
    }
}
