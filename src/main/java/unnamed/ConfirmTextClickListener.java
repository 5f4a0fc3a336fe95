/*
 * Done-button handler for text mode, installed by EditPhotoModeController.onDiscard. It hides the
 * inline editor's controls, drops focus from the window, re-enables text input, sends an IME done
 * action to the field and resets the activity.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

import android.view.View;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;

final class ConfirmTextClickListener implements View.OnClickListener {

    ConfirmTextClickListener(EditPhotoModeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        EditPhotoActivity.getEditState(controller.activity).hide();

        // Clearing focus from the whole window takes focus off the text field before the done
        // action is sent.
        controller.activity
                .getWindow()
                .getDecorView()
                .clearFocus();
        EditPhotoActivity.setTextInputEnabled(controller.activity, true);
        EditPhotoActivity.getEditState(controller.activity).editText.onEditorAction(EditorInfo.IME_ACTION_DONE);

        EditPhotoActivity.reset(controller.activity);
    }

    final EditPhotoModeController controller;

}
