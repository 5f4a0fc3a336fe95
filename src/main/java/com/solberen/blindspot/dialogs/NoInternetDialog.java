/*
 * Builds a plain alert telling the user there is no internet connection, with a single OK button
 * that closes it.
 */
package com.solberen.blindspot.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.solberen.blindspot.R;

public class NoInternetDialog extends BaseDialogFragment {

    public static final String TAG = "NoInternetDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_no_internet_title)
                .setMessage(getString(R.string.dialog_no_internet))
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Dismissing with state loss allowed keeps a tap on OK from
                                // throwing when the host's state has already been saved.
                                dismissAllowingStateLoss();
                            }
                        }
                )
                .create();
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }

}
