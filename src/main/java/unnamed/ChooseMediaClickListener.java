/*
 * Forwards the tapped row index of a ChooseMediaDialog list unchanged to that dialog's
 * DurationListener as the duration value.
 */
package unnamed;

import android.content.DialogInterface;

final class ChooseMediaClickListener implements DialogInterface.OnClickListener {
    final ChooseMediaDialog dialog;

    ChooseMediaClickListener(ChooseMediaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.listener.onDurationChanged(i);
    }
}
