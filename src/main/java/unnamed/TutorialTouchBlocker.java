/*
 * Consumes every touch on the view it is attached to by always returning true, so the view's own
 * onTouchEvent never receives the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solberen.blindspot.activities.join_flow.TutorialActivity;

public final class TutorialTouchBlocker
        implements View.OnTouchListener {

    final TutorialActivity activity;

    public TutorialTouchBlocker(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
