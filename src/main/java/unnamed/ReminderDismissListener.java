/*
 * Reminder button handler: unless skipResult is set, opens the join screen through
 * ActivityNavigator with -1, then dismisses the dialog in either case.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ReminderDismissListener implements OnClickListener {

    /**
     * Comes from DialogFactory's resultOnly argument.
     */
    final boolean skipResult;
    final Activity activity;

    ReminderDismissListener(boolean skipResult, Activity activity) {
        this.skipResult = skipResult;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!skipResult)
            ActivityNavigator.openJoin(activity, -1);

        dialog.dismiss();
    }
}
