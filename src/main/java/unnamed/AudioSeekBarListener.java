/*
 * Keeps an audio message's seek bar in step with playback. While the user drags, the bar shows the
 * position as elapsed time and the shared player's progress ticker is stopped. On release the
 * player seeks and the ticker resumes, but only when the holder's message is the one currently
 * playing and a ticker exists.
 */
package unnamed;

import android.text.format.DateUtils;
import android.widget.SeekBar;

import com.solberen.blindspot.models.MessageObj;

public final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final AudioViewHolder holder;

    public AudioSeekBarListener(AudioViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress is treated as milliseconds and turned into whole seconds, so 65000 shows as
        // 1:05.
        holder.durationText.setText(DateUtils.formatElapsedTime(progress / 1000));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar controller) {
        AudioPlayer playbackController = holder.playbackController;
        if (playbackController.isCurrent(holder.message) && playbackController.progressTicker != null) {
            playbackController.progressTicker.stop();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar controller) {
        AudioPlayer playbackController = holder.playbackController;
        MessageObj item = holder.message;
        int progress = controller.getProgress();
        if (playbackController.isCurrent(item) && playbackController.progressTicker != null) {
            playbackController.player.seekTo(progress);
            if (playbackController.progressTicker != null) {
                playbackController.progressTicker.resume(playbackController.currentMessage);
            }
        }
    }

}
