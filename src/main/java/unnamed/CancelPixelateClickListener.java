/*
 * Done-button handler for pixelate mode, installed by EditPhotoModeController.onShare; it runs the
 * same two steps as the pen-mode handler: hide the crop button, then reset the activity.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;

final class CancelPixelateClickListener implements View.OnClickListener {

    CancelPixelateClickListener(EditPhotoModeController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        EditPhotoActivity.getBottomBar(owner.activity).hideCropButton();
        EditPhotoActivity.reset(owner.activity);
    }

    final EditPhotoModeController owner;

}
