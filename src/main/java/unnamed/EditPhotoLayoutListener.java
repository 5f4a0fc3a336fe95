/*
 * Runs after the edit screen's layout pass to size every editing layer to the measured image
 * wrapper. It also takes the first undo snapshot, stops the progress wheel and gives the bottom
 * bar its tool listener. For a profile crop it goes straight into the tool listener's onRedo.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;

public final class EditPhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public EditPhotoLayoutListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener unregisters itself first so that this setup runs only once. API 16 and
        // later use removeOnGlobalLayoutListener, and older versions use the deprecated name.
        if (DeviceConfig.hasJellyBean) {
            EditPhotoActivity.getPenView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            EditPhotoActivity.getPenView(activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        // offsetX holds the height and offsetY the width; onUndo and CropDoneClickListener read
        // them in that same order.
        EditPhotoActivity.setOffsetX(activity, EditPhotoActivity.getImageWrapper(activity).getHeight());
        EditPhotoActivity.setOffsetY(activity, EditPhotoActivity.getImageWrapper(activity).getWidth());

        // All overlay layers share one centred params object that matches the wrapper's size, so
        // pen strokes, pixelation and the crop area line up with the image.
        EditPhotoActivity.setImageLayoutParams(activity, new FrameLayout.LayoutParams(EditPhotoActivity.getImageWrapper(activity).getWidth(), EditPhotoActivity.getImageWrapper(activity).getHeight()));
        EditPhotoActivity.getImageLayoutParams(activity).gravity = Gravity.CENTER;
        EditPhotoActivity.getPenView(activity).setLayoutParams(EditPhotoActivity.getImageLayoutParams(activity));
        EditPhotoActivity.getPixelateView(activity).setLayoutParams(EditPhotoActivity.getImageLayoutParams(activity));
        EditPhotoActivity.getOverlayImage(activity).setLayoutParams(EditPhotoActivity.getImageLayoutParams(activity));
        EditPhotoActivity.getPenContainer(activity).setLayoutParams(EditPhotoActivity.getImageLayoutParams(activity));

        EditPhotoActivity.setToolbarLayoutParams(activity, new RelativeLayout.LayoutParams(EditPhotoActivity.getImageWrapper(activity).getWidth(), EditPhotoActivity.getImageWrapper(activity).getHeight()));
        EditPhotoActivity.getToolbarLayoutParams(activity).addRule(RelativeLayout.CENTER_IN_PARENT);
        EditPhotoActivity.getMainContainer(activity).setLayoutParams(EditPhotoActivity.getToolbarLayoutParams(activity));
        EditPhotoActivity.getCropView(activity).setLayoutParams(EditPhotoActivity.getImageLayoutParams(activity));
        // The first undo snapshot is a copy of the original bitmap, taken before any edit.
        EditPhotoActivity.setUndoBitmap(activity, Bitmap.createBitmap(EditPhotoActivity.getOriginalBitmap(activity)));
        EditPhotoActivity.getProgressWheel(activity).setVisibility(View.GONE);
        EditPhotoActivity.getProgressWheel(activity).stopSpinning();

        EditPhotoActivity.getBottomBar(activity).setEditor(EditPhotoActivity.getToolListener(activity));
        // In EditPhotoModeController, onRedo opens the fixed-ratio oval crop on the original
        // bitmap.
        if (EditPhotoActivity.isCropProfile(activity)) {
            EditPhotoActivity.getToolListener(activity).onRedo();
        }
    }

    final EditPhotoActivity activity;
}
