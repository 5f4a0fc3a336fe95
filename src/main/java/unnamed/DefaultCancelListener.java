/*
 * Cancels its dialog on click; DialogFactory uses it for the platform OK button of createOkDialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DefaultCancelListener implements OnClickListener {
    DefaultCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
