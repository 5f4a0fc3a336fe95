/*
 * Touch listener that starts editing on the wrapped BsEditText as soon as a finger goes down on
 * it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solberen.blindspot.views.BsEditText;

public final class BsEditTextTouchListener implements View.OnTouchListener {

    final BsEditText editText;

    public BsEditTextTouchListener(BsEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BsEditText.beginEditing(editText);
        }

        // Returning false keeps the view's own touch handling running after editing has begun.
        return false;
    }

}
