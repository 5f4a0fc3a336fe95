/*
 * Moves focus on to the second digit field as soon as the watched code field holds exactly one
 * character.
 */
package unnamed;

import android.text.Editable;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

public final class CodeFieldTextWatcher extends TextWatcherAdapter {

    public CodeFieldTextWatcher(ActivateCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only length 1 triggers the move, so clearing the field (length 0) or pasting several
        // characters leaves focus where it is.
        if (editable.length() == 1) {
            ActivateCodeActivity.requestFieldFocus(activity.digitTwo);
        }
    }

    final ActivateCodeActivity activity;

}
