/*
 * TimerTask that AppUtils.startImageCycle schedules every 300 ms; each run moves the image update
 * onto the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import java.util.TimerTask;

final class ImageCycleTask extends TimerTask {

    final Context context;
    final ImageView imageView;

    ImageCycleTask(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    /**
     * The context must be an Activity or the cast throws, and ImageView changes must happen on the
     * UI thread.
     */
    @Override
    public final void run() {
        ((Activity) this.context).runOnUiThread(new ImageCycleUpdater(this));
    }

}
