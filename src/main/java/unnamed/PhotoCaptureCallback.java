/*
 * Receives the image file written by BitmapSaveTask. A null file logs an error; otherwise the file
 * is shared through ShareManager. In both cases the activity's hide task is posted. The activity
 * is reached through PhotoCaptureTask and then PhotoLoadCallback.
 */
package unnamed;

import android.net.Uri;

import com.solberen.blindspot.activities.FullscreenPhotoActivity;

import java.io.File;

final class PhotoCaptureCallback implements FileReadyListener {
    final PhotoCaptureTask parent;

    PhotoCaptureCallback(PhotoCaptureTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onFileReady(File file) {
        FullscreenPhotoActivity.getMediaHelper(this.parent.parent.activity);
        FullscreenPhotoActivity activity = this.parent.parent.activity;
        if(file == null) {
            AppUtils.logError();
        } else {
            ShareManager.sharePhoto(activity, Uri.fromFile(file));
        }

        FullscreenPhotoActivity.postHideTask(this.parent.parent.activity);
    }
}
