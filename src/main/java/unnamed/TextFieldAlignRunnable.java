/*
 * Posted by EditPhotoModeController.onDiscard when it reuses the text editor. It pushes the field
 * down below the colour picker and puts a visible cursor at the end of the text.
 */
package unnamed;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;

final class TextFieldAlignRunnable implements Runnable {

    TextFieldAlignRunnable(EditPhotoModeController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        InlineTextEditor editState = EditPhotoActivity.getEditState(controller.activity);
        // The top margin equals the picker's measured height, which stays zero until the picker
        // has been measured.
        editState.layoutParams.setMargins(0, editState.colorPicker.getMeasuredHeight(), 0, 0);
        editState.editText.setLayoutParams(editState.layoutParams);
        // Any touch listener set on the field is removed before the cursor is placed.
        editState.editText.setOnTouchListener(null);
        editState.editText.setSelection(editState.editText.getText().length());
        editState.editText.setCursorVisible(true);
    }

    final EditPhotoModeController controller;


}
