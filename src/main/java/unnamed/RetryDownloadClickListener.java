/*
 * Handles the two-row download retry list: row 0 calls onResend when a listener is still set, row
 * 1 closes the dialog, other rows do nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class RetryDownloadClickListener implements DialogInterface.OnClickListener {
    final RetryConfirmDialog retryDialog;

    RetryDownloadClickListener(RetryConfirmDialog retryDialog) {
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
                dialog.dismiss();
                break;
        }
    }
}
