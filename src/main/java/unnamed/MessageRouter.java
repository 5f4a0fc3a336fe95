package unnamed;

import android.support.v4.app.FragmentManager;

import com.solberen.blindspot.listeners.DialogDismissedListener;
import com.solberen.blindspot.models.MessageObj;

/**
 * Shows one notification dialog per routed message and is called back by that dialog.
 */
public final class MessageRouter implements DialogDismissedListener {

    public NotificationDialogFragment activeDialog;
    private DialogUtils dialogHelper = new DialogUtils();

    @Override
    public final void OnDialogDismissed() {
        // Drops the held dialog; the next route call creates a new one.
        activeDialog = null;
    }

    public final void route(MessageObj message, FragmentManager fm) {
        // Operation code 41 gets no dialog, and activeDialog keeps its previous value.
        if (message == null || fm == null || message.operationCode == 41) {
            return;
        }
        // A dialog still shown is closed first, without calling back, so its dismissal does not
        // clear the new one.
        if (this.activeDialog != null) {
            this.activeDialog.dialogCallback = null;
            DialogUtils.dismissSafely(this.activeDialog);
        }
        this.activeDialog = NotificationDialogFragment.newInstance(message);
        this.activeDialog.dialogCallback = this;

        NotificationDialogFragment dialog = this.activeDialog;
        if (dialog != null) {
            dialog.dialogCallback = this;
            DialogUtils.showFragment(fm, dialog);
        }
        this.activeDialog.refreshStatus();
    }
}
