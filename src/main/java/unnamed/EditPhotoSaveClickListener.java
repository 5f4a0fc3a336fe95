/*
 * Save handler for the photo editor. On first use it renders the main container into a bitmap and
 * stores it as the edited bitmap. It then compresses that bitmap asynchronously into a new jpg
 * under the photos directory and hands the outcome to a GalleryPickCallback.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;
import com.solberen.blindspot.aws.MediaUtils;

import java.io.File;

public final class EditPhotoSaveClickListener implements View.OnClickListener
{
    final EditPhotoActivity activity;

    public EditPhotoSaveClickListener(EditPhotoActivity activityArg)
    {
        activity = activityArg;
    }

    public final void onClick(View view)
    {
        // The body only runs while isModified is false, and markModified is called at once, so
        // later clicks are ignored once isModified reports true.
        if (!EditPhotoActivity.isModified(activity))
        {
            EditPhotoActivity.markModified(activity);

            // Focus is cleared before the capture, so the text field is drawn unfocused into the
            // cache.
            if (activity.textInput != null)
            {
                activity.textInput.clearFocus();
            }

            // The drawing cache must be enabled and built before getDrawingCache returns the
            // rendered bitmap.
            EditPhotoActivity.getMainContainer(activity).setDrawingCacheEnabled(true);
            EditPhotoActivity.getMainContainer(activity).buildDrawingCache();
            EditPhotoActivity.setEditedBitmap(activity, EditPhotoActivity.getMainContainer(activity).getDrawingCache());

            File photosStorage = new File(StoragePaths.photosDir);
            // Destination file for the edited photo
            String globalUniqueFile = MediaUtils.getMediaFileName("jpg");
            File destPath = new File(photosStorage, globalUniqueFile);

            // The file is compressed from the captured bitmap, with every edit on it.
            ImageCompressor compressor = new ImageCompressor(EditPhotoActivity.getEditedBitmap(activity), destPath);
            GalleryPickCallback callback = new GalleryPickCallback(activity);
            // Compression runs asynchronously, and the callback receives the activity so it can
            // act on the result.
            compressor.compressAsync(callback);
        }
    }
}
