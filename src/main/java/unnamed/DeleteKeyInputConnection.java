/*
 * Wraps the input method's connection to a RobotoEditTextDel, so that a backward deletion sent as
 * a text edit also produces a KEYCODE_DEL key-down. Key listeners therefore see such deletions.
 * Every call still passes on to the wrapped connection.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.solberen.blindspot.views.RobotoEditTextDel;

public final class DeleteKeyInputConnection extends InputConnectionWrapper {
    final RobotoEditTextDel editText;

    public DeleteKeyInputConnection(RobotoEditTextDel editText, InputConnection target) {
        // The true flag lets the wrapped target be swapped later with setTarget.
        super(target, true);
        this.editText = editText;
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getKeyCode();
        }
        return super.sendKeyEvent(event);
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // A DEL key-down is sent only when more characters go before the cursor than after: a
        // backspace-style (1, 0) sends one, a (0, 1) does not. The requested deletion is then
        // still passed to super.
        if (afterLength < beforeLength) {
            sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public final CharSequence getTextBeforeCursor(int n, int flags) {
        CharSequence textBeforeCursor;
        if (this.editText.getText().toString() == null) {
            textBeforeCursor = "";
        } else {
            try {
                textBeforeCursor = super.getTextBeforeCursor(n, flags);
            } catch (Exception ex) {
                ex.printStackTrace();
                textBeforeCursor = super.getTextBeforeCursor(n, flags);
            }
        }
        return textBeforeCursor;
    }
}
