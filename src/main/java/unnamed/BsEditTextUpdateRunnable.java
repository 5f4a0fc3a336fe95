/*
 * Runnable that looks up the wrapped BsEditText's callback and calls refresh on it; a null
 * callback would throw here.
 */
package unnamed;

import com.solberen.blindspot.views.BsEditText;

public final class BsEditTextUpdateRunnable implements Runnable {

    final BsEditText editText;

    public BsEditTextUpdateRunnable(BsEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        BsEditText.getCallback(editText).refresh();
    }

}
