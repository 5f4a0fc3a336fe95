/*
 * Runnable that calls BsEditText.getCallback on the wrapped field when run and discards whatever
 * it returns.
 */
package unnamed;

import com.solberen.blindspot.views.BsEditText;

public final class BsEditTextRunnable implements Runnable {

    final BsEditText editText;

    public BsEditTextRunnable(BsEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        BsEditText.getCallback(editText);
    }

}
