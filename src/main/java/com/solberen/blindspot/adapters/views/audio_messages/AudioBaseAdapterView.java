/*
 * Renders an audio chat message as a play/pause button, a seek bar, time labels and a progress
 * wheel that tracks media sync. getView rebuilds the row on every bind from the message and from
 * the shared AudioManager, which supplies whether this message is playing and its progress. Actual
 * playback and pausing go through the ChatItemClickListener. A fresh AudioSeekBarController drives
 * the seek bar and reports user seeks and time updates back through the listener methods. The
 * media sync status decides whether a ViewSwitcher shows the play button or the progress wheel.
 * Subclasses inflate the layout (and must set holder), retry and cancel transfers, and pick the
 * download icon.
 */
package com.solberen.blindspot.adapters.views.audio_messages;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ViewSwitcher;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.views.interfaces.AdapterView;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.managers.AudioManager;
import com.solberen.blindspot.managers.DataManager;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.ProgressWheel;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

import java.util.concurrent.TimeUnit;

public abstract class AudioBaseAdapterView extends AdapterView<Message> implements AudioSeekBarController.AudioSeekBarListener {

    protected final LayoutInflater inflater;
    protected final Context context;
    protected final ChatItemClickListener mediaController;
    protected final DataManager dataManager;
    private final AudioManager audioManager;
    protected Session session;
    /**
     * Read from the AudioManager on each bind, flipped by play clicks and cleared when playback
     * completes.
     */
    protected boolean isPlaying;
    private String filePath;
    protected AudioSeekBarController audioSeekBarController;
    /**
     * Whole seconds taken from the metadata; stays 0 when no metadata is present.
     */
    protected int songDuration;
    /**
     * Assigned by the subclass in inflateView; it stays null until the first bind, which is why
     * refreshDisplay checks it.
     */
    protected ViewHolder holder;

    public AudioBaseAdapterView(Context context, Message message, ChatItemClickListener mediaController, DataManager dataManager) {
        super(message, context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mediaController = mediaController;
        this.dataManager = dataManager;
        this.audioManager = mediaController.getAudioManager();
        session = Session.getFromMessage(context, data);
    }

    @Override
    public int getSongDuration() {
        return songDuration;
    }

    @Override
    public String getItemIdentifier() {
        return getData().messageLocalId;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // inflateView must set holder before anything below runs, since every later step writes
        // through it.
        view = inflateView(position, view, viewGroup);

        initItemData();
        holder.chatMessageView.setDataWithoutResettingAnimation(data);
        // Must be read before the seek bar is synced and the icon is chosen, because both depend
        // on it.
        isPlaying = audioManager.isItemPlaying(data.messageLocalId);
        // A new controller is built on each bind so that it is tied to the seek bar of the view
        // now in use.
        audioSeekBarController = new AudioSeekBarController(holder.audioSeekBar, this, audioManager);
        setProgressBarColor();

        showAudioLength();
        syncSeekBarState();
        setPlayButtonIcon();
        setPlayPauseClickListener();
        holder.textViewTime.setText(data.createdAtString);
        handleMediaSyncStatus(holder);
        return view;
    }

    protected  void syncSeekBarState() {
        holder.audioSeekBar.setProgress(audioManager.getProgressForLocalMessageId(data.messageLocalId));
        if (isPlaying) {
            // A playing item resumes from the player's current position; otherwise the controller
            // is reset and only the stored progress is shown.
            audioSeekBarController.resumeSeeking(audioManager.getCurrentPosition());
        } else {
            audioSeekBarController.resetState();
        }
    }

    protected void initItemData() {
        if (data.mediaData.mediaPath != null) {
            filePath = data.mediaData.mediaPath.toString();
        }
        if (data.mediaData.metaData != null) {
            // Milliseconds are truncated to whole seconds, e.g. 65,900 ms becomes 65 s.
            songDuration = (int) (data.mediaData.metaData.durationInMillis / 1000);
        }
    }

    protected void setProgressBarColor() {
        Session session = Session.getFromMessage(context, data);
        // With no session found the bar keeps its current color; otherwise it is blue for outgoing
        // sessions and purple for all others.
        if (session != null) {
            holder.progressBar.setBarColor(ContextCompat.getColor(context, session.isOutgoing ? R.color.bs_blue : R.color.bs_purple));
        }
    }

    @Override
    public Message getData() {
        return data;
    }

    @Override
    public void setData(Message message) {
        data = message;
    }

    public void resetItem() {
        // Pauses through the listener; isPlaying itself is left as it was.
        togglePlayMode(false);
        audioSeekBarController.resetState();
        setPlayButtonIcon();
        showAudioLayout();
    }

    @Override
    public void handleClickEvent() {
        // Tapping the row only retries when the status is 2; every other status is ignored.
        if (data.mediaData.syncStatus == 2) {
            retryOperation();
        }
    }

    protected abstract void retryOperation();

    protected abstract void cancelOperation(String mediaId);

    protected void setCancelOperationClickListener(ProgressWheel progressWheelWrapper) {
        progressWheelWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only applies while the status is 0 or 1; taps in any other state do
                // nothing.
                if (data.mediaData.syncStatus == 0 || data.mediaData.syncStatus == 1) {
                    cancelOperation(data.mediaData.mediaId);
                }
            }
        });
    }

    protected void showAudioLength() {
        // A zero or negative duration is clamped to 0 and shown as "00:00".
        if (songDuration <= 0) {
            songDuration = 0;
            holder.audioCurrentTimeTextView.setText("00:00");
        } else {
            holder.audioCurrentTimeTextView.setText(formatTime(songDuration));
        }
    }


    private void handlePlayButtonClick() {
        switch (data.mediaData.syncStatus) {
            // Statuses 2 and 4 retry and 3 toggles playback; any other status, such as 0 or 1,
            // cancels the transfer.
            case 2:
            case 4:
                retryOperation();
                break;
            case 3:
                showAudioLayout();
                isPlaying = !isPlaying;
                togglePlayMode(isPlaying);
                break;
            default:
                cancelOperation(data.mediaData.mediaId);
                break;
        }
    }


    protected void togglePlayMode(boolean play) {
        showAudioLayout();
        setPlayButtonIcon();
        if (play) {
            // Without a media path the icon and layout still switch, but no playback or tracking
            // starts.
            if ( data.mediaData.mediaPath != null) {
                playAudio();
                audioSeekBarController.startTracking();
            }
        } else {
            mediaController.pauseCurrentAudio();
        }
    }

    private void setPlayButtonIcon() {
        holder.playPauseBtn.setImageResource(isPlaying ? R.drawable.audio_pause : R.drawable.audio_play);
    }

    private void setPlayPauseClickListener() {
        holder.playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePlayButtonClick();
            }
        });
    }

    @Override
    public final void refreshDisplay() {
        if (holder != null) {
            refreshDisplayInternal();
        }
    }

    protected void refreshDisplayInternal(){
        data = dataManager.getUpdatedMessage(data);
        handleMediaSyncStatus(holder);
    }

    protected void showProgressLayout() {
        // The play button is the switcher's first child, so these guarded showNext/showPrevious
        // calls can be repeated without flipping back to the wrong view.
        if (holder.progressSwitcher.getCurrentView().getId() == R.id.audio_play_pause_btn ) {
            holder.progressSwitcher.showNext();
        }
    }

    protected void showAudioLayout() {
        if (holder.progressSwitcher.getCurrentView().getId() != R.id.audio_play_pause_btn) {
            holder.progressSwitcher.showPrevious();
        }
    }

    protected void showFailedLayout() {
        if (holder.progressSwitcher.getCurrentView().getId() != R.id.audio_play_pause_btn) {
            holder.progressSwitcher.showPrevious();
        }
        // In the failed state the play button shows the subclass's download icon rather than play
        // or pause.
        holder.playPauseBtn.setImageResource(getDownloadDrawableResId());
    }

    protected abstract int getDownloadDrawableResId();

    protected void handleMediaSyncStatus(ViewHolder holder) {
        switch (data.mediaData.syncStatus) {
            case 0:
            case 1:
                // hide fail layout
                holder.chatMessageView.animateHideFailLayout(data.messageLocalId);
                showProgressLayout();
                // Starting only when not already spinning avoids restarting the wheel on every
                // refresh.
                if (!holder.progressBar.isSpinning) {
                    holder.progressBar.startSpinning();
                }
                break;
            case 2:
                // show fail layout
                holder.chatMessageView.animateShowFailLayout(data.messageLocalId);
                showFailedLayout();
                break;

            case 3:
                // hide fail layout
                holder.chatMessageView.animateHideFailLayout(data.messageLocalId);
                showAudioLayout();
                holder.progressBar.setVisibility(View.GONE);
                setPlayButtonIcon();
                // Once sync is done, a message still pending as read is reported to the listener.
                if (data.isReadPendingMessage()) {
                    mediaController.onMediaSyncCompleted(data);
                }
                break;
        }
    }


    private String formatTime(int songDuration) {
        // For example, 125 s gives 2 minutes and 5 seconds, printed as "02:05"; 6000 s prints
        // "100:00", because only values below 10 are padded.
        int minutes = (int) TimeUnit.SECONDS.toMinutes(songDuration);
        int seconds = songDuration - minutes * 60;

        StringBuilder time = new StringBuilder();
        if (minutes < 10) {
            time.append("0");
        }
        time.append(minutes).append(":");

        if (seconds < 10) {
            time.append("0");
        }
        time.append(seconds);

        return time.toString();
    }

    @Override
    public void onUserSeekEvent(int currentMillis) {
        // Seek positions arrive in milliseconds, so they are divided down to seconds; while
        // playing, playAudio restarts from the position held by the seek bar controller.
        holder.audioCurrentTimeTextView.setText(formatTime(currentMillis / 1000));
        if (isPlaying) {
            playAudio();
        }
    }

    private void playAudio() {
        // filePath stays null when the message had no media path at bind time.
        mediaController.playAudio(data.messageLocalId, filePath, audioSeekBarController.getCurrentPositionInMillis(), onCompletionListener);
    }

    @Override
    public void updateTimeDisplay(int timeInSec) {
        holder.audioCurrentTimeTextView.setText(formatTime(timeInSec));
    }

    @Override
    public boolean isItemPlaying() {
        return isPlaying;
    }


    public abstract View inflateView(int position, View view, ViewGroup viewGroup);



    /**
     * resetItem does not clear isPlaying, so it is cleared here before the reset. The full
     * duration replaces the last shown position.
     */
    protected MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Utils.loge("on complete");
            isPlaying = false;
            AudioBaseAdapterView.this.resetItem();
            holder.audioCurrentTimeTextView.setText(formatTime(songDuration));
            holder.playPauseBtn.setImageResource(R.drawable.audio_play);
        }
    };


    protected static final class ViewHolder {
        ChatMessageView chatMessageView;
        ViewSwitcher progressSwitcher;
        ProgressWheel progressBar;
        ImageView playPauseBtn;
        SeekBar audioSeekBar;
        RobotoTextView audioCurrentTimeTextView, textViewTime;
    }
}
