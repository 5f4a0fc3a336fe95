/*
 * Base for the app's dialog fragments: each supplies a tag, and dismiss allows state loss and
 * swallows exceptions.
 */
package com.solberen.blindspot.dialogs;

import android.support.v4.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    public abstract String getDialogTag();

    @Override
    public void dismiss() {
        try {
            dismissAllowingStateLoss();
        }catch (Exception e){ }
    }

}
