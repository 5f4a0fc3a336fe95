/*
 * Dismisses its dialog; DialogFactory uses it as the OK fallback when createPositiveDialog gets a
 * null listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class PlainDismissListener implements OnClickListener {

    PlainDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
