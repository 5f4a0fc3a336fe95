/*
 * Snapshots the photo_capture_frame view through its drawing cache. It then hands the bitmap and
 * the message to a BitmapSaveTask on the shared thread pool, and PhotoCaptureCallback receives the
 * result.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

final class PhotoCaptureTask implements Runnable {
    final PhotoLoadCallback parent;

    PhotoCaptureTask(PhotoLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        View view = this.parent.activity.findViewById(R.id.photo_capture_frame);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap viewBitmap = view.getDrawingCache();
        (new BitmapSaveTask(viewBitmap, this.parent.message, new PhotoCaptureCallback(this))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
