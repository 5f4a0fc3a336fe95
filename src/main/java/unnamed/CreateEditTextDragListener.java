package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solberen.blindspot.views.CreateEditText;

public final class CreateEditTextDragListener implements View.OnTouchListener {

    final CreateEditText editText;

    public CreateEditTextDragListener(CreateEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // pass on all touch events to the gesture detector
        boolean handled = true;
        editText.gestureDetector.onTouchEvent(event);
        // we do not handle drag gestures if we're in an editing state
        if (!editText.isFocused()) {
            editText.scaleDetector.onTouchEvent(event);
            // finally, dont process any move events
            // if scaling is in progress
            if (editText.scaleDetector.isInProgress()) {
                handled = false;
            } else {
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editText.getLayoutParams();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // if we have not began scaling
                        if (!CreateEditText.isScaling(editText)) {
                            // keep a copy of our x,y coordinates
                            CreateEditText.setTouchStartX(editText, X - layoutParams.leftMargin);
                            CreateEditText.setTouchStartY(editText, Y - layoutParams.topMargin);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // set to not scaling on both types of ups
                        if (CreateEditText.isScaling(editText)) {
                            CreateEditText.setScaling(editText, false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // if were moving but not scaling
                        if (!CreateEditText.isScaling(editText)) {
                            // calculate the new x,y coordinates
                            layoutParams.leftMargin = X - CreateEditText.getTouchStartX(editText);
                            layoutParams.topMargin = Y - CreateEditText.getTouchStartY(editText);
                            editText.requestLayout();
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            editText.requestFocus();
        }

        return handled;
    }
}
