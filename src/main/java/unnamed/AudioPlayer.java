package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.solberen.blindspot.models.MessageObj;

/**
 * Plays one voice message at a time through a single MediaPlayer, holding audio focus while it
 * plays. The progress ticker is optional: screens without a list pass null.
 */
public final class AudioPlayer implements AudioManager.OnAudioFocusChangeListener {

    final Context context;
    public final AudioManager audioManager;
    public final AudioProgressTicker progressTicker;
    public MediaPlayer player;
    public MessageObj currentMessage;
    public boolean playing;

    public AudioPlayer(Context context, AudioManager audioManager, AudioProgressTicker progressTicker) {
        this.context = context;
        this.audioManager = audioManager;
        this.progressTicker = progressTicker;
    }

    /**
     * True when the message is the one loaded in the player, playing or paused.
     */
    public final boolean isCurrent(MessageObj message) {
        return currentMessage != null && currentMessage.isSame(message);
    }

    public final boolean isPlayingMessage(MessageObj message) {
        return playing && isCurrent(message);
    }

    /**
     * The player position in milliseconds for the loaded message; any other message is at 0.
     */
    public final int currentPosition(MessageObj message) {
        if (player != null && isCurrent(message)) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Tells the message's row to show its stopped state.
     */
    public final void broadcastReset(MessageObj message) {
        EventDispatcher.sendRefreshWithText(context, message, "RESET_AUDIO_PLAY_STATE");
    }

    public final void requestFocus() {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public final void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    public final void pause() {
        playing = false;
        if (progressTicker != null) {
            progressTicker.stop();
        }
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        abandonFocus();
    }

    /**
     * Frees the player; the loaded message's row goes back to its stopped state.
     */
    public final void release() {
        playing = false;
        if (progressTicker != null) {
            progressTicker.stop();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (currentMessage != null) {
            broadcastReset(currentMessage);
            currentMessage = null;
        }
        abandonFocus();
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Another app took the audio: playback pauses and the row shows the play button again.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (playing && currentMessage != null) {
                EventDispatcher.sendRefreshWithText(context, currentMessage, "ANIMATE_AUDIO_PLAY_BUTTON");
                pause();
            }
        }
    }
}
