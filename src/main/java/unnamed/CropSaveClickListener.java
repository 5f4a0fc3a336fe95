/*
 * Done-button handler for the oval profile crop set up by EditPhotoModeController.onRedo. It takes
 * the oval crop and compresses it asynchronously into a square of the profile photo size. The
 * output is a new JPEG named by the current time in milliseconds under the photos directory.
 * GalleryPickCallback then returns the file and finishes the activity.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.graphics.Bitmap;
import android.view.View;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;

import java.io.File;

final class CropSaveClickListener implements View.OnClickListener {

    CropSaveClickListener(EditPhotoModeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        final Bitmap croppedImage = EditPhotoActivity.getCropView(controller.activity).getCroppedOvalImage();
        final File imageFile = new File(StoragePaths.photosDir, System.currentTimeMillis() + ".jpeg");
        int mPhotoSize = controller.activity.getResources().getDimensionPixelSize(R.dimen.profile_photo_size);
        new ImageCompressor(croppedImage, imageFile)
                .withSize(mPhotoSize, mPhotoSize)
                .compressAsync(new GalleryPickCallback(controller.activity));
    }

    final EditPhotoModeController controller;
}
