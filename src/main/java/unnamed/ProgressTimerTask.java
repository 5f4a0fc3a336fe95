/*
 * Runs on the fragment's java.util.Timer thread once a second. It samples the video's duration and
 * position and hands the remaining time to the UI thread. It stops the timer when there is no
 * video view, when the clip reaches its end, or when the player throws.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.models.VideoStateEvent;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final VideoPageFragment fragment;

    ProgressTimerTask(final VideoPageFragment fragment) {this.fragment = fragment;}

    @Override
    public final void run() {
        if (fragment.videoView != null) {
            try {
                int duration = fragment.videoView.getDuration();
                int position = fragment.videoView.getCurrentPosition();
                // Whole seconds left: a 65000 ms duration at a 4500 ms position gives 60500 / 1000
                // = 60.
                int remaining = (duration - position) / 1000;
                boolean playing = fragment.videoView.isPlaying();
                int visibility = fragment.centerPlayButton.getVisibility();

                // A paused video whose center button is visible or INVISIBLE still gets ticks.
                if (playing || visibility != View.GONE) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new PlaybackTickRunnable(this, remaining));
                    }
                    if (remaining == 0) {
                        fragment.stopProgressTimer();
                    }
                } else {
                    // When paused with the center button GONE, only the last second sends a final
                    // update of zero, directly from this thread.
                    if (remaining == 1) {
                        fragment.onVideoStateChanged(new VideoStateEvent(false, 0, fragment.videoView.getDuration()));
                    }
                }
            } catch (IllegalStateException e) {
                // Calls into the video view can throw IllegalStateException. The error is logged
                // and the timer stopped.
                AppUtils.logException();
                fragment.stopProgressTimer();
            }
        } else {
            fragment.stopProgressTimer();
        }
    }
}
