/*
 * Dismisses the dialog on click regardless of the button pressed. The factory passed at
 * construction is kept in a package-visible field.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public final class FactoryDismissListener implements OnClickListener {

    final DialogFactory factory;

    public FactoryDismissListener(final DialogFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
