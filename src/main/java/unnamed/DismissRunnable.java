/*
 * Dismisses its notification dialog; the dialog posts it with a delay to hide the banner after a
 * timeout.
 */
package unnamed;

final class DismissRunnable implements Runnable {
    final NotificationDialogFragment owner;

    DismissRunnable(NotificationDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.dismiss();
    }
}
