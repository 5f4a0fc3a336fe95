/*
 * Dismisses its dialog on click, without any navigation, reporting or stored state.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public final class PassiveDismissListener implements OnClickListener {

    public PassiveDismissListener() {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
