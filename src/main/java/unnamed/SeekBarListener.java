/*
 * Turns seek-bar drags into seeks. The progress timer stops while the thumb is held so that ticks
 * do not move it. On release, the position (counted in seconds) is converted to milliseconds,
 * applied to the video, and pushed through onVideoStateChanged.
 */
package unnamed;

import android.widget.SeekBar;

import com.solberen.blindspot.models.VideoStateEvent;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPageFragment fragment;

    SeekBarListener(final VideoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        fragment.userSeeking = true;
        fragment.stopProgressTimer();
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        // A progress of 42 becomes 42000 ms, which is also kept as seekPosition for later starts.
        fragment.seekPosition = seekBar.getProgress() * 1000;
        fragment.videoView.seekTo(fragment.seekPosition);
        // The second argument is seconds left, matching the events the timer sends.
        fragment.onVideoStateChanged(new VideoStateEvent(fragment.playing,
                                                         fragment.videoView.getDuration() / 1000 - seekBar.getProgress(),
                                                         fragment.videoView.getDuration()));
        fragment.userSeeking = false;
    }
}
