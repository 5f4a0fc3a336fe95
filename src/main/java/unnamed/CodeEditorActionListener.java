/*
 * Submits the activation code when the keyboard's done action fires on a code field. It returns
 * true only in that case, so every other action keeps its default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

public final class CodeEditorActionListener
        implements TextView.OnEditorActionListener {

    final ActivateCodeActivity activity;

    public CodeEditorActionListener(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        // 6 is the "done" IME action
        if (actionId == 6) {
            ActivateCodeActivity.submitCode(activity);
            handled = true;
        }
        return handled;
    }
}
