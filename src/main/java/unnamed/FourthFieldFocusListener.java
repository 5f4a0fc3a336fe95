/*
 * Empties the fourth digit field each time it receives focus, ready for a fresh digit. It then
 * forwards the view and the focus flag to setEnabledStateAltThree, on both gain and loss.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

public final class FourthFieldFocusListener
        implements View.OnFocusChangeListener {

    final ActivateCodeActivity activity;

    public FourthFieldFocusListener(ActivateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.digitFour.setText("");
        }
        ActivateCodeActivity.setEnabledStateAltThree(view, hasFocus);
    }
}
