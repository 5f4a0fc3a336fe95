/*
 * Handles delete in the first code field by clearing that field and keeping focus on it. No action
 * check is made, so the handler runs on both key-down and key-up, and returning false still lets
 * the field handle the key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

public final class FirstCodeFieldKeyListener implements View.OnKeyListener {

    public FirstCodeFieldKeyListener(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            activity.digitOne.setText("");
            activity.digitOne.requestFocus();
        }
        return false;
    }

    final ActivateCodeActivity activity;
}
