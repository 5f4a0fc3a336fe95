/*
 * Watches a code-entry field and submits the code through ActivateCodeActivity.submitCode after
 * every text change, unless the fourth digit field holds only the placeholder.
 */
package unnamed;

import android.text.Editable;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

public final class CodeCompletionWatcher
        extends TextWatcherAdapter {

    final ActivateCodeActivity activity;

    public CodeCompletionWatcher(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // submit unless the last digit field holds only the left-to-right mark
        if (!activity.digitFour.getText().toString().equals("\u200e")) {
            ActivateCodeActivity.submitCode(activity);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }
}
