package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;

public final class EditPhotoImageTarget extends BitmapViewTarget
{
    final EditPhotoActivity activity;

    public EditPhotoImageTarget(EditPhotoActivity activityArg, ImageView imageView)
    {
        super(imageView);
        activity = activityArg;
    }

    /**
     * Once the bitmap loads, the done button is enabled, the bitmap becomes the edited one and the
     * pen layout is watched.
     */
    @Override
    public final void onResourceReady(Object resource, ResourceAnimation animation)
    {
        Bitmap bitmap = (Bitmap) resource;
        super.onResourceReady(bitmap, animation);
        EditPhotoActivity.getDoneButton(activity).setEnabled(true);
        EditPhotoActivity.setEditedBitmap(activity, bitmap);
        EditPhotoActivity.watchPenLayout(activity);
    }
}
