/*
 * Drives the sync indicator of a video message bubble, switching the fail layout, progress wheel
 * and action button for each status. Its flow matches the photo manager except in two places.
 * In-progress display writes the provider's progress value into the wheel. The OK state turns the
 * button into a play control instead of hiding it. No state is kept beyond the views, message and
 * provider passed in.
 */
package com.solberen.blindspot.adapters.views.synable_media_views.sync_view_managers;

import android.view.View;
import android.widget.ImageView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.views.interfaces.MediaProgressProvider;
import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.views.ProgressWheelWrapper;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

public class VideoSyncManager implements ISyncViewManager {
    private final Message data;
    private final ImageView buttonView;
    private final ProgressWheelWrapper progressBar;
    private final ChatMessageView chatMessageView;
    private final MediaProgressProvider mediaProgressProvider;

    /**
     * The button view serves as the transfer icon in error states and as the play icon once
     * synced; the message's local id keys the fail layout animations.
     */
    public VideoSyncManager(Message data, ProgressWheelWrapper progressBar, ChatMessageView chatMessageView, ImageView buttonView, MediaProgressProvider mediaProgressProvider) {
        this.chatMessageView = chatMessageView;
        this.progressBar = progressBar;
        this.buttonView = buttonView;
        this.mediaProgressProvider = mediaProgressProvider;
        this.data = data;
    }

    @Override
    public void showWaitingForUserState() {
        // Waiting for the user looks the same as failure: fail layout shown, wheel hidden,
        // transfer icon on the button.
        chatMessageView.animateShowFailLayout(data.messageLocalId);
        progressBar.setVisibility(View.GONE);

        setFailedIcon(buttonView);

        buttonView.setVisibility(View.VISIBLE);
    }

    @Override public void showPendingStatus() {
        // hide fail
        chatMessageView.animateHideFailLayout(data.messageLocalId);
        buttonView.setVisibility(View.GONE);

        // start spin
        progressBar.getWheel().startSpinning();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override public void showInProgressStatus() {
        chatMessageView.animateHideFailLayout(data.messageLocalId);
        buttonView.setVisibility(View.GONE);
        // With no progress data this method only hides the fail layout and button; unlike the
        // photo manager it does not notify the provider.
        MediaProgressData uploadProgressData = mediaProgressProvider.getProgress();
        if(uploadProgressData != null ){
            // Switches the wheel from the indeterminate spin started in the pending state to a
            // determinate display before the value is applied.
            if(progressBar.getWheel().isSpinning){
                progressBar.getWheel().stopSpinning();
            }
            progressBar.setVisibility(View.VISIBLE);
            float progress = uploadProgressData.progress;
            progressBar.setProgress(progress);
        }
    }

    @Override public void showFailedStatus() {
        chatMessageView.animateShowFailLayout(data.messageLocalId);

        progressBar.setVisibility(View.GONE);

        setFailedIcon(buttonView);

        buttonView.setVisibility(View.VISIBLE);
    }

    private void setFailedIcon(ImageView buttonView){
        // Incoming picks the download icon, outgoing the upload icon.
        if (data.isIncomingMessage()) {
            buttonView.setImageResource(R.drawable.download_btn_selector);
        } else {
            buttonView.setImageResource(R.drawable.upload_media_button_selector);
        }
    }

    @Override public void showOkStatus() {
        chatMessageView.animateHideFailLayout(data.messageLocalId);

        progressBar.setVisibility(View.GONE);

        // The same button is reused as the play control once synced, so its icon has to be
        // replaced before showing it, or the last transfer icon would remain.
        buttonView.setImageResource(R.drawable.video_play_button_selector);
        buttonView.setVisibility(View.VISIBLE);
    }


}
