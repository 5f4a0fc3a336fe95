/*
 * Lets the keyboard's done action on the join screen submit the phone number, the same way the
 * join button does. It returns true only for that action, so other actions fall through to default
 * handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.solberen.blindspot.activities.join_flow.JoinActivity;

public final class JoinEditorActionListener
        implements TextView.OnEditorActionListener {

    final JoinActivity activity;

    public JoinEditorActionListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        // 6 is the "done" IME action
        if (actionId == 6) {
            JoinActivity.submitPhone(activity);
            handled = true;
        }
        return handled;
    }
}
