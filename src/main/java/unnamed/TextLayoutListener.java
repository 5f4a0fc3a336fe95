package unnamed;

import android.view.ViewTreeObserver;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;

/**
 * Runs once, after the new text field has been laid out in the pen container, and places it below
 * the colour picker (as TextFieldAlignRunnable does for a reused field).
 */
final class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    TextLayoutListener(EditPhotoModeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first so it runs only once.
        EditPhotoActivity.getPenContainer(controller.activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);

        InlineTextEditor editState = EditPhotoActivity.getEditState(controller.activity);
        // The measured height is known only after layout, which is why this waits for it.
        editState.layoutParams.setMargins(0, editState.colorPicker.getMeasuredHeight(), 0, 0);
        editState.editText.setLayoutParams(editState.layoutParams);
    }

    final EditPhotoModeController controller;
}
