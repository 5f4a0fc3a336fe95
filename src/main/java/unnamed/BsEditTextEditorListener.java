/*
 * Ends editing on the wrapped BsEditText when the soft keyboard reports Done or Next, and reports
 * the action as consumed only in those two cases.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.solberen.blindspot.views.BsEditText;

public final class BsEditTextEditorListener implements TextView.OnEditorActionListener {

    final BsEditText editText;

    public BsEditTextEditorListener(BsEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            editText.endEditing(true);
            handled = true;
        }

        // Returning false for any other action lets the TextView apply its default handling.
        return handled;
    }

}
