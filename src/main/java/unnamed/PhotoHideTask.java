package unnamed;

import com.solberen.blindspot.activities.FullscreenPhotoActivity;

public final class PhotoHideTask implements Runnable {
    final FullscreenPhotoActivity activity;

    public PhotoHideTask(FullscreenPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Wraps resetBusy as a Runnable, so it can be posted.
     */
    @Override
    public final void run() {
        FullscreenPhotoActivity.resetBusy(this.activity);
    }
}
