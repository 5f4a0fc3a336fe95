/*
 * Button handler for the blocked-status confirm dialog in BlockUserHelper; a click just dismisses
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final BlockUserHelper helper;

    DismissDialogListener(BlockUserHelper helper) {
        this.helper = helper;
    }

    public final void onClick(DialogInterface dialogInterface, int dialogId) {
        dialogInterface.dismiss();
    }
}
