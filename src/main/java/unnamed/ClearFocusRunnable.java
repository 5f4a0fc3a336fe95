/*
 * Clears focus from its BackKeyEditText; it is posted so that this happens after the current
 * editor action.
 */
package unnamed;

final class ClearFocusRunnable implements Runnable {
    final BackKeyEditText owner;

    ClearFocusRunnable(BackKeyEditText backKeyEditText) {
        this.owner = backKeyEditText;
    }

    @Override
    public final void run() {
        owner.clearFocus();
    }
}
