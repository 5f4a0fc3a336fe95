/*
 * Applies a finished pixelation. The pixelate view's output becomes the edited bitmap and is shown
 * in the overlay image. It is also stored as the undo snapshot, and the layers are restacked.
 */
package unnamed;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;

final class PixelateCallback implements OnPixelateListener {

    PixelateCallback(EditPhotoModeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPixelated() {
        EditPhotoActivity.setEditedBitmap(controller.activity, EditPhotoActivity.getPixelateView(controller.activity).getPixeletedImage());
        EditPhotoActivity.getOverlayImage(controller.activity).setImageBitmap(EditPhotoActivity.getEditedBitmap(controller.activity));
        // Raising the layers from the image wrapper up to the pen container leaves the pixelated
        // overlay above the image, with pen strokes and text above that.
        EditPhotoActivity.getImageWrapper(controller.activity).bringToFront();
        EditPhotoActivity.getOverlayImage(controller.activity).bringToFront();
        EditPhotoActivity.getPenView(controller.activity).bringToFront();
        EditPhotoActivity.getPenContainer(controller.activity).bringToFront();
        EditPhotoActivity.setUndoBitmap(controller.activity, EditPhotoActivity.getEditedBitmap(controller.activity));
        EditPhotoActivity.getOverlayImage(controller.activity).destroyDrawingCache();
        // Re-entering pixelate mode gives the pixelate view a fresh edited bitmap plus the new
        // snapshot, so the next pixelation builds on this one.
        controller.onShare();
    }

    final EditPhotoModeController controller;
}
