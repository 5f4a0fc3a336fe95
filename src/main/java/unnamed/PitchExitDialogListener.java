/*
 * Dialog button handler for the pitch screen that deletes its working files through cleanupFiles
 * and then finishes the activity, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.solberen.blindspot.activities.PitchActivity;

public final class PitchExitDialogListener implements DialogInterface.OnClickListener
{
    final PitchActivity activity;

    public PitchExitDialogListener(PitchActivity activityArg)
    {
        activity = activityArg;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        PitchActivity.cleanupFiles(activity);
        activity.finish();
    }
}
