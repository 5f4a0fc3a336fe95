package unnamed;

import android.text.Editable;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

/**
 * Once the watched field holds exactly one character, focus moves to digitThree. Any other length
 * leaves focus where it is.
 */
public final class ThirdFieldTextWatcher
        extends TextWatcherAdapter {

    final ActivateCodeActivity activity;

    public ThirdFieldTextWatcher(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
        if (paramEditable.length() == 1) {
            ActivateCodeActivity.requestFieldFocus(activity.digitThree);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
