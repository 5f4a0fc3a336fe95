/*
 * Handles the three-row list for a single outgoing message: row 0 calls onResend and row 1
 * onDelete, each only while the listener is set, and row 2 closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class RetryResendClickListener implements DialogInterface.OnClickListener {
    final RetryConfirmDialog retryDialog;

    RetryResendClickListener(RetryConfirmDialog retryDialog) {
        this.retryDialog = retryDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (retryDialog.listener != null) {
                    retryDialog.listener.onResend();
                }
                break;
            case 1:
                if (retryDialog.listener != null) {
                    retryDialog.listener.onDelete();
                }
                break;
            case 2:
                dialog.dismiss();
                break;
        }
    }
}
