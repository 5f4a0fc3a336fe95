package unnamed;

import android.content.DialogInterface;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.models.Session;

/**
 * Dialog button handler that blocks or unblocks the session and tracks exactly one analytics event
 * for that action. The button id is ignored, so any button wired to this listener triggers the
 * action.
 */
public final class SessionDialogClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final boolean fromBlock;
    final Session session;
    final boolean showReveal;
    final ControlStateListener callback;

    public SessionDialogClickListener(BaseActivity activity, boolean fromBlock, Session session, boolean showReveal, ControlStateListener callback) {
        this.activity = activity;
        this.fromBlock = fromBlock;
        this.session = session;
        this.showReveal = showReveal;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        // The event code is picked from the same showReveal flag that goes to the presenter, so
        // the tracked event always matches the call made.
        if (fromBlock) {
            BaseActivity.getPresenter(activity).unblockSession(session, showReveal, callback, null, null);

            if (showReveal) {
                Analytics.track(new AnalyticsEventBuilder(EventCodes.UNBLOCK_WITH_REVEAL, BSApplication.getInstance()).build());
            } else {
                Analytics.track(new AnalyticsEventBuilder(EventCodes.UNBLOCK, BSApplication.getInstance()).build());
            }

        } else {
            BaseActivity.getPresenter(activity).blockSession(true, session, showReveal, callback, null, null);

            if (showReveal) {
                Analytics.track(new AnalyticsEventBuilder(EventCodes.BLOCK_WITH_REVEAL, BSApplication.getInstance()).build());
            } else {
                Analytics.track(new AnalyticsEventBuilder(EventCodes.BLOCK, BSApplication.getInstance()).build());
            }
        }
    }
}
