/*
 * Gesture callbacks for a CreateEditText. Only a single tap reports itself as consumed; the other
 * callbacks return false or do nothing and touch no state.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solberen.blindspot.views.CreateEditText;

public final class CreateEditTextGestureListener implements GestureDetector.OnGestureListener {

    final CreateEditText editText;

    public CreateEditTextGestureListener(CreateEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false from onDown tells the GestureDetector that the press was not consumed.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // This is the only callback that returns true, marking a completed single tap as handled.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}
