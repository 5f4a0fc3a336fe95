/*
 * Ends the photo editor once image compression finishes. On success, the saved file's path is
 * wrapped in a GalleryItem and returned with RESULT_OK. On error, the result is RESULT_CANCELED.
 * Both paths finish the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;
import com.solberen.blindspot.gallery.GalleryItem;

public final class GalleryPickCallback implements CompressListener {

    public GalleryPickCallback(EditPhotoActivity activity) {
        this.activity = activity;
        progressDialog = null;
    }

    @Override
    public final void onSuccess(Uri uri) {
        dismissProgressDialog();
        // The result reuses the intent that started the activity, so its original extras go back
        // to the caller alongside the new item.
        Intent data = activity.getIntent();
        data.putExtra(".EXTRA_GALLERY_ITEM", new GalleryItem(uri.getPath()));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public final void onError() {
        dismissProgressDialog();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            EditPhotoActivity.getFragmentHelper(activity);
            DialogUtils.dismissSafely(progressDialog);
        }
    }

    private final SafeDialogFragment progressDialog;
    final EditPhotoActivity activity;
}
