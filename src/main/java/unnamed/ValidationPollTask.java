/*
 * Timer task that marks the validation timer as expired. It also marks the result as sent when the
 * request has already completed, which is the mirror of the check in ValidationResponseListener.
 */
package unnamed;

import com.solberen.blindspot.activities.join_flow.ValidationActivity;

import java.util.TimerTask;

public final class ValidationPollTask
        extends TimerTask {

    final ValidationActivity activity;

    public ValidationPollTask(ValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ValidationActivity.markTimerExpired(activity);
        if (ValidationActivity.isRequestComplete(activity)) {
            ValidationActivity.markResultSent(activity);
        }
    }
}
