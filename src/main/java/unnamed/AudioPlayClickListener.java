/*
 * Toggles playback of an audio message row when its play icon is tapped, using one AudioPlayer and
 * its single MediaPlayer for every audio row. If the message is not ready to play, the tap goes to
 * MessageActionHandler.processMessage instead. Starting a different message first resets the row
 * of the previous current message, then reloads the MediaPlayer. Each successful path ends with a
 * refresh broadcast that animates the row's button; a failed load returns before sending one.
 */
package unnamed;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.solberen.blindspot.models.MessageObj;

import java.io.IOException;

final class AudioPlayClickListener implements View.OnClickListener {
	final ChatClickHandler clickHandler;
	final AudioViewHolder viewHolder;

	AudioPlayClickListener(ChatClickHandler clickHandler, AudioViewHolder holder) {
		this.clickHandler = clickHandler;
		this.viewHolder = holder;
	}

	@Override
	public void onClick(View view) {
		if (viewHolder.message.isReadyToPlay()) {
			AudioViewHolder holder = viewHolder;
			MessageObj message = viewHolder.message;

			if (message.isReadyToPlay()) {
				Uri audioUri = message.mediaData.mediaPath;

				if (!holder.isPlaying() && audioUri != null) {
					AudioPlayer player = holder.playbackController;
					int progress = holder.seekBar.getProgress();

					// play
					player.playing = true;
					// Playback resumes in place only when the player already holds this message;
					// otherwise the source must be loaded again. The seek bar progress goes to
					// seekTo, which takes milliseconds.
					if (player.player != null &&
							player.isCurrent(message)) {
						player.player.seekTo(progress);
						player.player.start();
						if (player.progressTicker != null)
							player.progressTicker.start(player.currentMessage);
					} else {
						if (player.currentMessage != null) {
							player.broadcastReset(player.currentMessage);
						}

						player.currentMessage = message;

						if (player.player == null)
							player.player = new MediaPlayer();
						else
							player.player.reset();

						MessageObj playMsg = player.currentMessage;
						player.requestFocus();
						String dataValue = playMsg.mediaData.mediaPath.toString();
						// prepare() is synchronous, so start() runs only once the file is loaded.
						// The seek is applied after prepare because seekTo needs a prepared
						// player.
						try {
							// strip the file scheme so the player gets a plain path
							if (dataValue.contains("file://")) {
								dataValue = dataValue.replace("file://", "");
							}

							player.player.setDataSource(dataValue);
							player.player.prepare();
							player.player.setOnCompletionListener(new AudioCompletionListener(player));
							player.player.seekTo(progress);

							player.player.start();

							if (player.progressTicker != null) {
								player.progressTicker.start(player.currentMessage);
							}
						} catch (IOException ex) {
							// On a failed load, the state set above is undone: the current
							// message, the audio focus and the playing flag. The early return
							// skips the pause-button refresh, so the row keeps its play state.
							AppUtils.logError();
							player.broadcastReset(player.currentMessage);
							player.currentMessage = null;
							player.audioManager.abandonAudioFocus(null);
							player.playing = false;
							return;
						}
					}
					EventDispatcher.sendRefreshWithText(holder.itemView.getContext(), message, "ANIMATE_AUDIO_PAUSE_BUTTON");
				} else {
					// Reached when the row is already playing or has no media path; the button
					// animates back to play and playback pauses.
					EventDispatcher.sendRefreshWithText(holder.itemView.getContext(), message, "ANIMATE_AUDIO_PLAY_BUTTON");
					holder.playbackController.pause();
				}
			}
		} else {
			if (clickHandler.messageActions != null)
				clickHandler.messageActions.processMessage(viewHolder.message);
		}
	}
}
