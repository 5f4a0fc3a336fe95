/*
 * Applies one progress update on the UI thread. The progress argument gets the duration in seconds
 * minus event.progress, and remaining gets event.progress itself, as passed by
 * onVideoStateChanged. durationText shows progress and elapsedText shows remaining. The seek bar
 * is counted in seconds and is left alone while userSeeking is set; the flag is cleared
 * afterwards.
 */
package unnamed;

import android.text.format.DateUtils;

import com.solberen.blindspot.models.VideoStateEvent;

final class ProgressUpdateRunnable implements Runnable {
    final VideoPageFragment fragment;
    final VideoStateEvent event;
    final int progress;
    final int remaining;

    ProgressUpdateRunnable(final VideoPageFragment fragment,
                                   final VideoStateEvent event,
                                   final int progress,
                                   final int remaining) {
        this.fragment = fragment;
        this.event = event;
        this.progress = progress;
        this.remaining = remaining;
    }

    @Override
    public final void run() {
        if (!fragment.userSeeking) {
            // The maximum is the duration in whole seconds; for example, 90500 ms gives 90.
            fragment.seekBar.setMax(event.duration / 1000);
        }
        fragment.durationText.setText(String.format("%s", DateUtils.formatElapsedTime(fragment.formatBuilder, progress)));
        fragment.elapsedText.setText(DateUtils.formatElapsedTime(fragment.formatBuilder, remaining));

        if (fragment.seekBar != null && !fragment.userSeeking) {
            fragment.seekBar.setProgress(progress);
        }
        fragment.userSeeking = false;
    }
}
