/*
 * Shows and hides dialogs, skipping an AlertDialog that is null or already visible and swallowing
 * any exception thrown while showing a fragment dialog under its own tag.
 */
package com.solberen.blindspot.dialogs;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

public class DialogDisplayer {

    public void showAlertDialog(AlertDialog dialog) {
        if (dialog != null && !dialog.isShowing()){
            dialog.show();

        }
    }

    public void showDialog(BaseDialogFragment dialogFragment, FragmentManager fragmentManager) {
        try {
            dialogFragment.show(fragmentManager, dialogFragment.getDialogTag());
        }catch (Exception e){ }
    }

    public void hideDialog(BaseDialogFragment dialogFragment){
        dialogFragment.dismissAllowingStateLoss();
    }

}
