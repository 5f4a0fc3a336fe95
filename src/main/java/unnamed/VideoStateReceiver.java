/*
 * Local broadcast receiver registered only for video pages. An ACTION_VIDEO_STATE_CHANGED intent
 * shows the controls when its playing extra is true, and hides them otherwise, including when the
 * extra is missing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoStateReceiver extends BroadcastReceiver {
    final VideoPageFragment fragment;

    VideoStateReceiver(final VideoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();

        if (action.equalsIgnoreCase("ACTION_VIDEO_STATE_CHANGED")) {
            boolean value = intent.getBooleanExtra(".EXTRA_IS_PLAYING", false);
            if (fragment.isVideoItem()) {
                fragment.setControlsVisible(value);
            }
        }
    }
}
