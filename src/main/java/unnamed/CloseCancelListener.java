/*
 * Button handler that cancels its dialog, which runs any registered cancel listener before the
 * dialog closes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public final class CloseCancelListener implements OnClickListener {

    public CloseCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
