/*
 * Done-button handler for pen mode, installed by EditPhotoModeController.onSave; it hides the
 * bottom bar's crop button and then returns the activity to its reset state.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;

final class CancelCropClickListener implements View.OnClickListener {

    CancelCropClickListener(EditPhotoModeController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        EditPhotoActivity.getBottomBar(owner.activity).hideCropButton();
        EditPhotoActivity.reset(owner.activity);
    }

    final EditPhotoModeController owner;
}
