/*
 * Dismisses its dialog; both click arguments beyond the dialog are ignored.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoopDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
