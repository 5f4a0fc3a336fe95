/*
 * Dismisses the dialog on click without reporting or navigating; the button index passed in is
 * unused.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public final class ConfirmDismissListener implements OnClickListener {

    public ConfirmDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
