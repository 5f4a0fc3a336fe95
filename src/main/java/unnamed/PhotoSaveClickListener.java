/*
 * Handles the choose control in the fullscreen viewer. A short video is returned to the caller at
 * once. Anything else first needs confirmation through a dialog whose buttons are handled by
 * PhotoSaveConfirmListener and PhotoSaveCancelListener.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.app.Activity;
import android.view.View;

import com.solberen.blindspot.activities.FullscreenPhotoActivity;

public final class PhotoSaveClickListener implements View.OnClickListener {
    final FullscreenPhotoActivity activity;

    public PhotoSaveClickListener(FullscreenPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(FullscreenPhotoActivity.isShortVideo(this.activity)) {
            ActivityNavigator.returnGalleryItemAndClose(this.activity, FullscreenPhotoActivity.getGalleryItem(this.activity));
        } else {
            FullscreenPhotoActivity.getDialogHelper(this.activity);
            Activity host = this.activity;
            PhotoSaveConfirmListener confirmListener = new PhotoSaveConfirmListener(this);
            PhotoSaveCancelListener cancelListener = new PhotoSaveCancelListener(this);
            // The title is made bold through DialogFactory.boldText, and the choose button leads
            // to the same return-and-close path that a short video takes at once.
            DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(host).setTitle(DialogFactory.boldText(host.getString(R.string.use_this_item_title))).setMessage(host.getString(R.string.use_this_item_message)).setPositiveButton(R.string.choose, confirmListener).setNegativeButton(host.getString(R.string.cancel), cancelListener).create());
        }

    }
}
