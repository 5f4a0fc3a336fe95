/*
 * Dismisses the dialog when clicked, regardless of which button.
 */
package unnamed;

import android.content.DialogInterface;

public final class OkDismissListener implements DialogInterface.OnClickListener {

    public OkDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
