/*
 * Handles the close icon tap by dismissing its own dialog and then the last dialog built by
 * newInstance, held in the static instance field, which may be the same one.
 */
package unnamed;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final NotificationDialogFragment owner;

    CloseClickListener(NotificationDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
        NotificationDialogFragment.instance.dismiss();
    }
}
