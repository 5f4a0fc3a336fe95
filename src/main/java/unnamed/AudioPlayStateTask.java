package unnamed;

import com.solberen.blindspot.models.MessageObj;

/**
 * Run after rows were removed: if the message is still the one playing, its progress ticks
 * resume at its new row.
 */
final class AudioPlayStateTask implements Runnable {
    final AudioPlayer audioPlayer;
    final MessageObj message;

    AudioPlayStateTask(AudioPlayer audioPlayer, MessageObj message) {
        this.audioPlayer = audioPlayer;
        this.message = message;
    }

    @Override
    public final void run() {
        if (message != null && audioPlayer.isPlayingMessage(message) && audioPlayer.progressTicker != null) {
            audioPlayer.progressTicker.resume(message);
        }
    }
}
