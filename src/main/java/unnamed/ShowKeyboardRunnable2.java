/*
 * Runnable that asks InputMethodManager to show the soft keyboard for one EditText;
 * AppUtils.showKeyboardDelayed posts it on the field 100 ms later.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable2 implements Runnable {

    final Context context;

    final EditText editText;

    ShowKeyboardRunnable2(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 request a plain show, and the boolean result is ignored, so a refused request
        // fails silently.
        imm.showSoftInput(this.editText, 0);
    }

}
