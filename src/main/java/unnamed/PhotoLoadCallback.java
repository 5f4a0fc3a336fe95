/*
 * Picasso callback for a fullscreen photo load. On success it waits 100 ms, then PhotoCaptureTask
 * snapshots and shares the view; on failure the activity's hide task is posted instead.
 */
package unnamed;

import android.os.Handler;

import com.solberen.blindspot.activities.FullscreenPhotoActivity;
import com.solberen.blindspot.models.MessageObj;
import com.squareup.picasso.Callback;

public final class PhotoLoadCallback implements Callback {
    final FullscreenPhotoActivity activity;
    final MessageObj message;

    public PhotoLoadCallback(FullscreenPhotoActivity activity, MessageObj message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * The new Handler binds to the looper of the thread that receives this callback.
     */
    @Override
    public final void onSuccess() {
        (new Handler()).postDelayed(new PhotoCaptureTask(this), 100L);
    }

    @Override
    public final void onError() {
        FullscreenPhotoActivity.postHideTask(this.activity);
    }
}
