/*
 * Shows at most one in-app banner at a time for incoming messages, through a DialogDisplayer. If
 * no banner is open, any message starts one; otherwise the message's operation code decides what
 * happens. It implements DialogDismissedListener so a closed banner clears the stored reference
 * and the next message starts a new one. The protected constructor lets a different displayer be
 * supplied.
 */
package com.solberen.blindspot.managers;

import android.support.v4.app.FragmentManager;

import com.solberen.blindspot.dialogs.DialogDisplayer;
import com.solberen.blindspot.listeners.DialogDismissedListener;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.views.NotificationDialog;

public class BannerManager implements DialogDismissedListener {
    private NotificationDialog notificationDialog;
    private DialogDisplayer dialogDisplayer;

    public BannerManager() {
        this.dialogDisplayer = new DialogDisplayer();
    }

    protected BannerManager(DialogDisplayer dialogDisplayer) {
        this.dialogDisplayer = dialogDisplayer;
    }

    public void showNewMessageBanner(Message messageObj, FragmentManager fm) {
        if (messageObj == null || fm == null) {
            return;
        }

        if (notificationDialog == null) {
            startBannerNotification(messageObj, fm);
            return;
        }

        // With a banner open, code 1 only bumps its counter, codes 40, 42 and 50 replace it, and
        // other codes are ignored. For example, code 42 hides the old banner and shows a new one.
        switch (messageObj.operationCode) {
            case 1:
                notificationDialog.updateCounter();
                break;
            case 40:
            case 41:
            case 42:
            case 50:
                startBannerNotification(messageObj, fm);
                break;
        }
    }

    private void showDialog(FragmentManager fm, NotificationDialog dialog) {
        if (dialog != null) {
            dialog.setListener(this);
            dialogDisplayer.showDialog(dialog, fm);
        }
    }

    @Override
    public void OnDialogDismissed() {
        notificationDialog = null;
    }

    private void startBannerNotification(Message messageObj, FragmentManager fm) {
        if (messageObj == null || fm == null) {
            return;
        }
        // Code 41 reaches this point from both paths and returns without touching any banner that
        // is already open.
        if (messageObj.operationCode == 41) {
            // No banner is shown for this operation code.
            return;
        }
        if (notificationDialog != null) {
            NotificationDialog previousDialog = notificationDialog;
            // The old banner's listener is detached before hiding it; otherwise its dismissal
            // callback would null out the new banner stored just below.
            previousDialog.setListener(null);
            dialogDisplayer.hideDialog(previousDialog);
        }
        notificationDialog = NotificationDialog.newInstance(messageObj);
        notificationDialog.setListener(this);
        showDialog(fm, notificationDialog);
        // The fresh banner's counter is updated once right after it is shown, the same call an
        // open banner gets for code 1.
        notificationDialog.updateCounter();
    }

    /**
     * Forgets the banner without hiding it, so the next message starts a new banner.
     */
    public void removeCurrentNotification() {
        if (notificationDialog != null) {
            notificationDialog = null;
        }
    }
}
