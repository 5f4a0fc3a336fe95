/*
 * Clears the first digit field whenever it gains focus, so the next keystroke replaces the old
 * digit. Every focus change, gained or lost, is passed on to setEnabledState.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

public final class FirstFieldFocusListener
        implements View.OnFocusChangeListener {

    final ActivateCodeActivity activity;

    public FirstFieldFocusListener(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.digitOne.setText("");
        }
        ActivateCodeActivity.setEnabledState(view, hasFocus);
    }
}
