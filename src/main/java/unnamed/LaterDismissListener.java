/*
 * Dismisses its dialog on click and ignores the button index.
 */
package unnamed;

import android.content.DialogInterface;

public final class LaterDismissListener implements DialogInterface.OnClickListener {

    public LaterDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
