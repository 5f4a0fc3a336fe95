package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

/**
 * Clears the second digit field as soon as it gains focus, so a new digit replaces the old one.
 * Each focus change, in or out, is forwarded to setEnabledStateAlt.
 */
public final class SecondFieldFocusListener
        implements View.OnFocusChangeListener {

    final ActivateCodeActivity activity;

    public SecondFieldFocusListener(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.digitTwo.setText("");
        }
        ActivateCodeActivity.setEnabledStateAlt(view, hasFocus);
    }
}
