/*
 * When the watched field holds exactly one character, focus moves to the third digit field through
 * requestFieldFocus. Zero characters, or more than one, leave focus unchanged.
 */
package unnamed;

import android.text.Editable;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

public final class ThirdFieldTextWatcher
        extends TextWatcherAdapter {

    final ActivateCodeActivity activity;

    public ThirdFieldTextWatcher(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() == 1) {
            ActivateCodeActivity.requestFieldFocus(activity.digitThree);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }
}
