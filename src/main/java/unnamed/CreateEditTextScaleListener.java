/*
 * Pinch handler that resizes the CreateEditText's text and raises its scaling flag, so
 * CreateEditTextDragListener stops moving the view while a pinch is active.
 */
package unnamed;

import android.util.TypedValue;
import android.view.ScaleGestureDetector;

import com.solberen.blindspot.views.CreateEditText;

public final class CreateEditTextScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final CreateEditText editText;

    public CreateEditTextScaleListener(CreateEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // new text size, clamped to the allowed range
        float scaleFactor = editText.getTextSize() * detector.getScaleFactor();
        // getPaddingY acts as the upper bound and getPaddingX as the lower bound. For example, a
        // 40 px size times a factor of 1.5 gives 60, which is cut to 50 if getPaddingY returns 50.
        if (scaleFactor > CreateEditText.getPaddingY()) {
            scaleFactor = CreateEditText.getPaddingY();
        } else if (scaleFactor < CreateEditText.getPaddingX()) {
            scaleFactor = CreateEditText.getPaddingX();
        }

        // Pixel units match getTextSize; passing sp would scale the size by density a second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFactor);
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // The flag is cleared by CreateEditTextDragListener on ACTION_UP or ACTION_CANCEL, not in
        // onScaleEnd.
        CreateEditText.setScaling(editText, true);
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
    }

}
