/*
 * Wraps up a successful validation. It fades out the spinner, starts a contacts sync, and posts
 * OpenInboxRunnable on a Handler for the current thread after a 3000 ms pause.
 */
package unnamed;

import android.os.Handler;

import com.solberen.blindspot.activities.join_flow.ValidationActivity;
import com.solberen.blindspot.service.ContactsIntentService;

public final class ValidationCompleteRunnable
        implements Runnable {

    final ValidationActivity activity;

    public ValidationCompleteRunnable(ValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ValidationActivity.fadeOutSpinner(activity);
        ContactsIntentService.startSyncContacts(activity.getApplicationContext(), true);
        new Handler().postDelayed(new OpenInboxRunnable(this), 3000L);
    }
}
