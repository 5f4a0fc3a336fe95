/*
 * Posted task that clears the contact activity's just-exited-search state when it runs.
 */
package unnamed;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactRefreshRunnable implements Runnable {
    final ContactActivity activity;

    public ContactRefreshRunnable(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ContactActivity.clearJustExitedSearch(activity);
    }
}
