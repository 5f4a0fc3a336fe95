/*
 * Dialog button handler on the validation screen that reopens code entry with the saved activation
 * code. It passes an empty country argument, where SaveActivationDataRunnable passes the selected
 * country, and the showError flag fixed when this listener was built.
 */
package unnamed;

import android.content.DialogInterface;

import com.solberen.blindspot.activities.join_flow.ValidationActivity;

public final class ResendConfirmListener
        implements DialogInterface.OnClickListener {

    final ValidationActivity activity;
    final boolean showError;

    public ResendConfirmListener(ValidationActivity activity, boolean showError) {
        this.activity = activity;
        this.showError = showError;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String activationCode = PreferenceHelper.getString2(activity, "ACTIVATION_CODE", null);
        ActivityNavigator.openActivateCode(activity, activationCode, "", showError);
    }
}
