package unnamed;

import com.solberen.blindspot.activities.FullscreenPhotoActivity;

public final class PhotoHideTask implements Runnable {
    final FullscreenPhotoActivity activity;

    public PhotoHideTask(FullscreenPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Wraps clearBusy as a Runnable, so it can be posted.
     */
    @Override
    public final void run() {
        FullscreenPhotoActivity.clearBusy(this.activity);
    }
}
