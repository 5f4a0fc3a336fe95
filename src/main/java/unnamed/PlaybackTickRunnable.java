/*
 * Delivers one timer tick on the UI thread, carrying the seconds remaining. When seekPending is
 * set, the tick is dropped and the flag is cleared, so one update after a seek is skipped.
 */
package unnamed;

import com.solberen.blindspot.models.VideoStateEvent;

final class PlaybackTickRunnable implements Runnable {
    final ProgressTimerTask timerTask;
    final int remaining;

    PlaybackTickRunnable(final ProgressTimerTask timerTask, final int remaining) {
        this.timerTask = timerTask;
        this.remaining = remaining;
    }

    @Override
    public final void run() {
        if (timerTask.fragment.seekPending) {
            timerTask.fragment.seekPending = false;
        } else {
            timerTask.fragment.onVideoStateChanged(new VideoStateEvent(false, remaining, timerTask.fragment.videoView.getDuration()));
        }
    }
}
