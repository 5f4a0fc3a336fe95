/*
 * Base for these dialogs: dismiss allows state loss and swallows exceptions, and subclasses supply
 * the tag DialogUtils.showFragment uses.
 */
package unnamed;

import android.support.v4.app.DialogFragment;

public abstract class SafeDialogFragment extends DialogFragment {

    @Override
    public void dismiss() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception ignored) {}
    }

    public abstract String getDialogTag();
}
