package unnamed;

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
        // Short videos are returned at once, while other media need confirmation first.
        if(FullscreenPhotoActivity.isShortVideo(this.activity)) {
            ActivityNavigator.returnGalleryItemAndClose(this.activity, FullscreenPhotoActivity.getGalleryItem(this.activity));
        } else {
            FullscreenPhotoActivity.getDialogHelper(this.activity);
            Activity host = this.activity;
            PhotoSaveConfirmListener confirmListener = new PhotoSaveConfirmListener(this);
            PhotoSaveCancelListener cancelListener = new PhotoSaveCancelListener(this);
            // The positive button returns the item and closes the activity, and the negative
            // button only dismisses the dialog.
            DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(host).setTitle(DialogFactory.boldText(host.getString(2131165393))).setMessage(host.getString(2131165392)).setPositiveButton(2131165278, confirmListener).setNegativeButton(host.getString(2131165273), cancelListener).create());
        }

    }
}
