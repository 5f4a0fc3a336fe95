/*
 * Returns from the validation screen to code entry. It reads the saved activation code and opens
 * the activate-code screen with an empty country argument and the flag set to true, using a
 * slide-left transition.
 */
package unnamed;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.join_flow.ValidationActivity;

public final class ResendActivationRunnable
        implements Runnable {

    final ValidationActivity activity;

    public ResendActivationRunnable(ValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String str = PreferenceHelper.getString2(activity, "ACTIVATION_CODE", null);
        ActivityNavigator.openActivateCode(activity, str, "", true);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
