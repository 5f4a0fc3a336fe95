/*
 * Applies a rectangular crop. The cropped bitmap replaces the original, and a display size is
 * fitted to the main container. Every overlay layer is then resized to that size. Pen strokes, the
 * text editor and the undo snapshot are reset, so later edits start from the cropped image. It
 * runs as the done-button handler of the crop mode that EditPhotoModeController.onUndo sets up.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;

final class CropDoneClickListener implements View.OnClickListener {

    CropDoneClickListener(EditPhotoModeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // The cropped result becomes the new original, so every later getOriginalBitmap read in
        // this method sees the cropped size.
        EditPhotoActivity.setOriginalBitmap(controller.activity, EditPhotoActivity.getCropView(controller.activity).getCroppedImage());
        // Landscape or square crops are fitted to the container width, portrait crops to its
        // height. Example: a 1000x500 crop in a 1080-wide container gives zoomFactor 1.08 and
        // offsetX 540, the displayed height. Only one offset changes per branch; the other keeps
        // the value EditPhotoLayoutListener or an earlier crop set.
        if (EditPhotoActivity.getOriginalBitmap(controller.activity).getWidth() >= EditPhotoActivity.getOriginalBitmap(controller.activity).getHeight()) {
            double zoomFactor = ((double) EditPhotoActivity.getMainContainer(controller.activity).getWidth() / (double) EditPhotoActivity.getOriginalBitmap(controller.activity).getWidth());
            EditPhotoActivity.setOffsetX(controller.activity, (int) (zoomFactor * (double) EditPhotoActivity.getOriginalBitmap(controller.activity).getHeight()));
        } else {
            // Example: a 500x1000 crop in a 1600-high container gives zoomFactor 1.6 and offsetY
            // 800, the displayed width. The int height is divided by a double, so nothing is
            // truncated before the cast.
            double zoomFactor = (EditPhotoActivity.getMainContainer(controller.activity).getHeight() / (double) EditPhotoActivity.getOriginalBitmap(controller.activity).getHeight());
            EditPhotoActivity.setOffsetY(controller.activity, (int) (zoomFactor * (double) EditPhotoActivity.getOriginalBitmap(controller.activity).getWidth()));
        }


        EditPhotoActivity.getImageWrapper(controller.activity).setImage(EditPhotoActivity.getOriginalBitmap(controller.activity));

        // FrameLayout.LayoutParams takes width and then height, so offsetY acts as the width and
        // offsetX as the height, as in onUndo's bitmap.
        EditPhotoActivity.setImageLayoutParams(controller.activity, new FrameLayout.LayoutParams(EditPhotoActivity.getOffsetY(controller.activity), EditPhotoActivity.getOffsetX(controller.activity)));
        EditPhotoActivity.getImageLayoutParams(controller.activity).gravity = Gravity.CENTER;
        EditPhotoActivity.getImageWrapper(controller.activity).setLayoutParams(EditPhotoActivity.getImageLayoutParams(controller.activity));

        // The overlay bitmap is cleared so that no earlier pixelation layer sits over the cropped
        // image.
        EditPhotoActivity.getOverlayImage(controller.activity).setLayoutParams(EditPhotoActivity.getImageLayoutParams(controller.activity));
        EditPhotoActivity.getOverlayImage(controller.activity).setImageBitmap(null);
        EditPhotoActivity.getPenView(controller.activity).setLayoutParams(EditPhotoActivity.getImageLayoutParams(controller.activity));
        EditPhotoActivity.getCropView(controller.activity).setLayoutParams(EditPhotoActivity.getImageLayoutParams(controller.activity));
        EditPhotoActivity.getPixelateView(controller.activity).setLayoutParams(EditPhotoActivity.getImageLayoutParams(controller.activity));
        EditPhotoActivity.getPenContainer(controller.activity).setLayoutParams(EditPhotoActivity.getImageLayoutParams(controller.activity));

        // The main container gets the same size, centred in its RelativeLayout parent.
        EditPhotoActivity.setToolbarLayoutParams(controller.activity, new RelativeLayout.LayoutParams(EditPhotoActivity.getOffsetY(controller.activity), EditPhotoActivity.getOffsetX(controller.activity)));
        EditPhotoActivity.getToolbarLayoutParams(controller.activity).addRule(RelativeLayout.CENTER_IN_PARENT);
        EditPhotoActivity.getMainContainer(controller.activity).setLayoutParams(EditPhotoActivity.getToolbarLayoutParams(controller.activity));


        // The crop view is hidden and the image wrapper raised so that the cropped image shows on
        // top.
        EditPhotoActivity.getCropView(controller.activity).setVisibility(View.INVISIBLE);
        EditPhotoActivity.getImageWrapper(controller.activity).bringToFront();
        EditPhotoActivity.getBottomBar(controller.activity).resetBar();
        EditPhotoActivity.getPenView(controller.activity).clear();
        EditPhotoActivity.getPenContainer(controller.activity).removeAllViews();
        // Dropping the inline text editor makes onDiscard build a fresh one the next time text
        // mode opens.
        EditPhotoActivity.setEditState(controller.activity, null);
        // The new undo snapshot is copied from the cropped bitmap, so undo never goes back past
        // this crop.
        EditPhotoActivity.setUndoBitmap(controller.activity, Bitmap.createBitmap(EditPhotoActivity.getOriginalBitmap(controller.activity)));
        EditPhotoActivity.reset(controller.activity);
    }

    final EditPhotoModeController controller;
}
