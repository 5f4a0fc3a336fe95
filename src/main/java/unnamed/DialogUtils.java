/*
 * Helpers that show and dismiss dialogs without letting exceptions reach the caller.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

public final class DialogUtils {

    public static void showDialogSafely(AlertDialog d) {
        // Null or already showing dialogs are skipped. A failure to show is logged instead
        // of throwing.
        if (d != null && !d.isShowing()) {
            try {
                d.show();
            } catch (Exception e) {
                AppUtils.logException();
            }
        }
    }

    /**
     * Any exception from show is swallowed without logging; the tag comes from the fragment's own
     * getDialogTag.
     */
    public static void showFragment(FragmentManager manager, SafeDialogFragment fragment) {
        try {
            fragment.show(manager, fragment.getDialogTag());
        } catch (Exception ignored) {}
    }

    /**
     * Only an added fragment is dismissed; the fragment itself must not be null.
     */
    public static void dismissSafely(SafeDialogFragment dialogFragment) {
        if (dialogFragment.isAdded()) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }
}
