/*
 * Clears the third digit field whenever focus arrives there, ready for a new digit. The view and
 * focus flag go to setEnabledStateAltTwo on every change, gained or lost.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

public final class ThirdFieldFocusListener
        implements View.OnFocusChangeListener {

    final ActivateCodeActivity activity;

    public ThirdFieldFocusListener(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.digitThree.setText("");
        }
        ActivateCodeActivity.setEnabledStateAltTwo(view, hasFocus);
    }
}
