/*
 * Handles delete in the third code field: on key-down it clears that field and moves focus back to
 * the second one.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

public final class ThirdCodeFieldKeyListener implements View.OnKeyListener {

    public ThirdCodeFieldKeyListener(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up and other non-down events are passed on to the field.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            activity.digitThree.setText("");
            activity.digitTwo.requestFocus();
            // Every path returns false, so the key event always reaches the field's own handling
            // as well.
            return false;
        }
        return false;
    }

    final ActivateCodeActivity activity;

}
