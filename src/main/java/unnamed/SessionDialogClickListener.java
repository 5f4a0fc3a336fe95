/*
 * Dialog button handler that blocks or unblocks a chat session through the activity's presenter,
 * then sends a matching analytics event. The fromBlock flag picks the path: true calls setBlocked,
 * and false calls setBlockedInternal with true. showReveal is passed to the presenter and also
 * selects one of two event codes, and the callback is passed through unchanged along with two
 * nulls.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.DialogInterface;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.models.Session;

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
        // This branch sends the UNBLOCK event codes, and the else branch sends the BLOCK codes.
        if (fromBlock) {
            BaseActivity.getPresenter(activity).setBlocked(session, showReveal, callback, null, null);

            // Here showReveal true sends code 47 and false sends 34; in the other branch, true
            // sends 46 and false sends 33.
            if (showReveal) {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.UNBLOCK_THREAD_47, BSApplication.getInstance()).build());
            } else {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.UNBLOCK_THREAD_34, BSApplication.getInstance()).build());
            }

        } else {
            BaseActivity.getPresenter(activity).setBlockedInternal(true, session, showReveal, callback, null, null);

            if (showReveal) {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.BLOCK_THREAD_46, BSApplication.getInstance()).build());
            } else {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.BLOCK_THREAD_33, BSApplication.getInstance()).build());
            }
        }
    }
}
