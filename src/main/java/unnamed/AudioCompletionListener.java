package unnamed;

import android.media.MediaPlayer;

/**
 * At the end of a voice message the ticker stops, the row goes back to its start state and the
 * audio focus is given up.
 */
final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer audioPlayer;

    AudioCompletionListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        AudioPlayer player = audioPlayer;
        player.playing = false;
        if (player.progressTicker != null) {
            player.progressTicker.stop();
        }
        mediaPlayer.seekTo(0);
        if (player.currentMessage != null) {
            player.broadcastReset(player.currentMessage);
        }
        player.abandonFocus();
    }
}
