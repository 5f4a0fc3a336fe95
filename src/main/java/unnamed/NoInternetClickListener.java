/*
 * Closes its NoInternetDialog when OK is pressed, allowing state loss so the dismiss still goes
 * through after state is saved.
 */
package unnamed;

import android.content.DialogInterface;

final class NoInternetClickListener implements DialogInterface.OnClickListener {
    final NoInternetDialog dialog;

    NoInternetClickListener(NoInternetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismissAllowingStateLoss();
    }
}
