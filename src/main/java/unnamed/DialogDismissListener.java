/*
 * Dialog button handler that dismisses the dialog it is attached to, whatever button index arrives
 * in which.
 */
package unnamed;

import android.content.DialogInterface;

import com.solberen.blindspot.activities.PitchActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener
{
    final PitchActivity activity;

    public DialogDismissListener(PitchActivity activityArg)
    {
        activity = activityArg;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
