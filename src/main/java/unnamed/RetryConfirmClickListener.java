/*
 * Maps rows 0, 1 and 2 of the multi-message retry list to onResend, onCancelSend and onDelete, and
 * row 3 to closing the dialog; other rows do nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class RetryConfirmClickListener implements DialogInterface.OnClickListener {
    final RetryConfirmDialog retryDialog;

    RetryConfirmClickListener(RetryConfirmDialog retryDialog) {
        this.retryDialog = retryDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Each action is skipped when the dialog has no listener, which is only a field
                // and so is null after recreation.
                if (retryDialog.listener != null) {
                    retryDialog.listener.onResend();
                }
                break;
            case 1:
                if (retryDialog.listener != null) {
                    retryDialog.listener.onCancelSend();
                }
                break;
            case 2:
                if (retryDialog.listener != null) {
                    retryDialog.listener.onDelete();
                }
                break;
            case 3:
                dialog.dismiss();
                break;
        }
    }
}
