package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;

public final class EditPhotoImageTarget extends BitmapImageViewTarget
{
    final EditPhotoActivity activity;

    public EditPhotoImageTarget(EditPhotoActivity activityArg, ImageView imageView)
    {
        super(imageView);
        activity = activityArg;
    }

    /**
     * Once the bitmap loads, the done button is enabled, the bitmap becomes the edited one and the original (the layers and undo start from it), and the
     * pen layout is watched.
     */
    @Override
    public final void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation)
    {
        Bitmap bitmap = (Bitmap) resource;
        super.onResourceReady(bitmap, animation);
        EditPhotoActivity.getDoneButton(activity).setEnabled(true);
        EditPhotoActivity.setEditedBitmap(activity, bitmap);
        EditPhotoActivity.setOriginalBitmap(activity, bitmap);
        EditPhotoActivity.addPenLayoutListener(activity);
    }
}
