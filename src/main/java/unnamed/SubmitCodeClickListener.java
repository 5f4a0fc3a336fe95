/*
 * Answers the code screen's button by calling ActivateCodeActivity.showResendConfirm; the handler
 * submits nothing itself.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

public final class SubmitCodeClickListener implements View.OnClickListener {

    public SubmitCodeClickListener(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivateCodeActivity.showResendConfirm(activity);
    }

    final ActivateCodeActivity activity;
}
