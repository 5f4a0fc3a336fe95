/*
 * Moves from the code-entry screen to the validation screen. It logs the SMS-input and
 * validation-screen analytics events, starts ValidationActivity with the entered code as an extra,
 * and finishes the code screen with a slide-left transition.
 */
package unnamed;

import com.solberen.blindspot.R;
import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.Intent;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;
import com.solberen.blindspot.activities.join_flow.ValidationActivity;

public final class OpenValidationRunnable
        implements Runnable {

    final ActivateCodeActivity activity;
    final String activationCode;

    public OpenValidationRunnable(ActivateCodeActivity activity, String activationCode) {
        this.activity = activity;
        this.activationCode = activationCode;
    }

    @Override
    public final void run() {
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.INPUT_VALIDATION_SMS, BSApplication.getInstance()).build());
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.VALIDATION_SCREEN, BSApplication.getInstance()).build());
        Intent intent = new Intent(activity, ValidationActivity.class);
        intent.putExtra(".EXTRA_ACTIVATION_CODE", activationCode);
        // The code screen finishes immediately after launching ValidationActivity, so back
        // navigation from validation skips it.
        activity.startActivityForResult(intent, 4);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
