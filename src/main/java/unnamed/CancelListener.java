/*
 * Cancels its dialog; DialogFactory attaches it to the Later button of the non-forced update
 * dialog, so a cancel listener also runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelListener implements OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
