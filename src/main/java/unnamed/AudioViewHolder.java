/*
 * Holds the views of an audio chat message and switches a ViewSwitcher between a play icon and a
 * spinning progress wheel. Playback state comes from the shared AudioPlayer, and both the elapsed
 * time and getDownloadProgress read that player's current position for this message. The icon
 * shows pause only while the player is playing this message, and otherwise picks a drawable from
 * the message direction, its readiness and its session state.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ViewSwitcher;

import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.views.ProgressWheel;
import com.solberen.blindspot.views.RobotoTextView;

public final class AudioViewHolder extends ChatMessageViewHolder {

    public final ViewSwitcher viewSwitcher;
    public final SeekBar seekBar;
    public final RobotoTextView durationText;
    public final ImageView playIcon;
    public final ProgressWheel progressWheel;

    public final AudioPlayer playbackController;

    public AudioViewHolder(View itemView, AudioPlayer controller) {
        super(itemView);
        playbackController = controller;
        viewSwitcher = (ViewSwitcher) itemView.findViewById(R.id.chat_message_audio_view_switcher);
        seekBar = (SeekBar) itemView.findViewById(R.id.chat_message_seek_bar);
        durationText = (RobotoTextView) itemView.findViewById(R.id.duration_text_view);
        playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
        progressWheel = (ProgressWheel) itemView.findViewById(R.id.audio_progress_wheel);
    }

    public final void updateViewState() {
        // showPrevious from any other child and showNext from the icon only work if the play icon
        // comes before the wheel in the switcher.
        if (viewSwitcher.getCurrentView().getId() != R.id.play_icon) {
            viewSwitcher.showPrevious();
        }
        // Outgoing messages always use the sent icon, and incoming ones pick an icon by session
        // state.
        int iconResource = message.isIncomingMessage() ? getPlayIconResource() : R.drawable.play_icon_sent;
        playIcon.setImageResource(iconResource);
    }

    public final void showProgressWheel(AudioViewHolder holder) {
        // Each step checks first, so repeated calls do not restart the spin or switch past the
        // wheel.
        if (!holder.progressWheel.isSpinning) {
            holder.progressWheel.startSpinning();
        }
        if (holder.progressWheel.getVisibility() != View.VISIBLE) {
            holder.progressWheel.setVisibility(View.VISIBLE);
        }
        if (viewSwitcher.getCurrentView().getId() == R.id.play_icon) {
            viewSwitcher.showNext();
        }
    }

    public final void hideProgressWheel(AudioViewHolder holder) {
        holder.progressWheel.stopSpinning();
        // Progress is reset so the wheel does not reappear at its old value.
        holder.progressWheel.setProgress(0f);
        if (holder.viewSwitcher.getCurrentView().getId() != R.id.play_icon) {
            holder.viewSwitcher.showPrevious();
        }
        updatePlayState();
    }

    public final void updateDuration() {
        long duration = 0;
        MediaItemData.MediaMetaData metaData = message.mediaData.metaData;
        if (metaData != null) {
            duration = metaData.durationInMillis;
        }
        // A negative stored duration is clamped so the text never shows negative time.
        if (duration < 0) {
            duration = 0;
        }
        durationText.setText(DateFormatter.formatElapsed(duration));
    }

    public final void updatePlayState() {
        if (message.isReadyToPlay() ) {
            int iconResource = isPlaying() ? R.drawable.pause_icon_small : R.drawable.play_icon_sent;
            playIcon.setImageResource(iconResource);
        } else {
            playIcon.setImageResource(getPlayIconResource());
        }
    }

    public final void updateElapsedTime() {
        // The position is divided by 1000 as milliseconds to seconds, so 90500 shows 1:30.
        durationText.setText(DateUtils.formatElapsedTime(playbackController.currentPosition(message) / 1000));
    }

    /**
     * Returns the playback position in place of the upload or download progress the parent looks
     * up.
     */
    @Override
    public final float getDownloadProgress() {
        return playbackController.currentPosition(message);
    }

    private int getPlayIconResource() {
        // The read icon is the default, also when no session is found, and a revealed session
        // takes priority over an incoming anonymous one.
        Session session = Session.getFromMessage(itemView.getContext(), message);
        int resource = R.drawable.play_icon_read;
        if (session != null) {
            if (session.isRevealed) {
                resource = R.drawable.play_icon_revealed;
            } else if (session.isIncomingAnonymousSession()) {
                resource = R.drawable.play_icon_unread;
            }
        }
        return resource;
    }

    public final boolean isPlaying() {
        return playbackController.isPlayingMessage(message);
    }

}
