/*
 * Positive-button handler of the use-this-item dialog. It returns the activity's gallery item and
 * closes the activity through ActivityNavigator, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.solberen.blindspot.activities.FullscreenPhotoActivity;

final class PhotoSaveConfirmListener implements DialogInterface.OnClickListener {
    final PhotoSaveClickListener parent;

    PhotoSaveConfirmListener(PhotoSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityNavigator.returnGalleryItemAndClose(this.parent.activity, FullscreenPhotoActivity.getGalleryItem(this.parent.activity));
        dialog.dismiss();
    }
}
