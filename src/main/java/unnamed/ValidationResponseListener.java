/*
 * Handles the validation response. A JSON object holding both "access" and "secret" counts as
 * success and is processed; anything else, including null, goes to onActivationResult with true.
 */
package unnamed;

import com.android.volley.Response;
import com.solberen.blindspot.activities.join_flow.ValidationActivity;

import org.json.JSONObject;

public final class ValidationResponseListener
        implements Response.Listener {

    final ValidationActivity activity;
    final String code;

    public ValidationResponseListener(ValidationActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if ((json != null) && (json.has("access")) && (json.has("secret"))) {
            // Completion is flagged before credentials are processed. This pairs with
            // ValidationPollTask: each side marks the result sent only when it finds the other
            // side's flag already set.
            ValidationActivity.markRequestComplete(activity);
            // The code given to the constructor is stored as the client id before
            // onCredentialsReceived decides whether the rest of the success steps run.
            DeviceConfig.setClientId(activity.getApplicationContext(), code);
            if (ValidationActivity.onCredentialsReceived(activity, json)) {
                AppUtils.cancelReminders(activity);
                ValidationActivity.resetPhoneNumberIfChanged(activity);
                if (ValidationActivity.isTimerExpired(activity)) {
                    ValidationActivity.markResultSent(activity);
                }
            }
        } else {
            ValidationActivity.onActivationResult(activity, true);
        }
    }
}
