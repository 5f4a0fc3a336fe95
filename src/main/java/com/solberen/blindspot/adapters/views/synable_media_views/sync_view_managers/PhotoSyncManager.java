/*
 * Drives the sync indicator of a photo message bubble: each status method sets the bubble's fail
 * layout, the progress wheel and the action button. Across all five states at most one of wheel
 * and button is left visible. Beyond the message, views and provider passed in, the class keeps no
 * state of its own. In-progress display depends on the progress provider, and when the provider
 * returns nothing it is notified instead.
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

public class PhotoSyncManager implements ISyncViewManager {
    private final Message data;
    private final ImageView buttonView;
    private final ProgressWheelWrapper progressBar;
    private final ChatMessageView messageView;
    private final MediaProgressProvider mediaProgressProvider;

    /**
     * The message chooses the button icon and supplies the local id that keys the fail layout
     * animations; the provider is queried only for in-progress display.
     */
    public PhotoSyncManager(Message data, ProgressWheelWrapper progressBar, ChatMessageView messageView, ImageView buttonView, MediaProgressProvider mediaProgressProvider) {
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.buttonView = buttonView;
        this.mediaProgressProvider = mediaProgressProvider;
        this.data = data;
    }

    @Override
    public void showWaitingForUserState() {
        // Waiting for the user is drawn exactly like failure: fail layout shown, wheel hidden,
        // transfer icon on the button.
        messageView.animateShowFailLayout(data.messageLocalId);
        progressBar.setVisibility(View.GONE);

        setFailedIcon(buttonView);

        buttonView.setVisibility(View.VISIBLE);
    }

    @Override public void showPendingStatus() {
        // hide fail
        messageView.animateHideFailLayout(data.messageLocalId);
        buttonView.setVisibility(View.GONE);

        // start spin
        progressBar.getWheel().startSpinning();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override public void showInProgressStatus() {
        messageView.animateHideFailLayout(data.messageLocalId);
        buttonView.setVisibility(View.GONE);
        // On null the wheel is left as it was and the provider is notified through the else
        // branch.
        MediaProgressData uploadProgressData = mediaProgressProvider.getProgress();
        if(uploadProgressData != null ){
            // Stops any indeterminate spin started by the pending state before the wheel is shown
            // again.
            if(progressBar.getWheel().isSpinning){
                progressBar.getWheel().stopSpinning();
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.VISIBLE);

        } else {
            mediaProgressProvider.onNoProgressDataAvailable();
        }
    }

    @Override public void showFailedStatus() {
        messageView.animateShowFailLayout(data.messageLocalId);

        progressBar.setVisibility(View.GONE);

        setFailedIcon(buttonView);

        buttonView.setVisibility(View.VISIBLE);
    }

    private void setFailedIcon(ImageView buttonView){
        // Incoming messages get the download icon and outgoing ones the upload icon, matching the
        // direction of the transfer.
        if (data.isIncomingMessage()) {
            buttonView.setImageResource(R.drawable.download_btn_selector);
        } else {
            buttonView.setImageResource(R.drawable.upload_media_button_selector);
        }
    }

    @Override public void showOkStatus() {
        // Success leaves neither wheel nor button visible, unlike the video manager, which shows a
        // play button here.
        messageView.animateHideFailLayout(data.messageLocalId);

        progressBar.setVisibility(View.GONE);

        buttonView.setVisibility(View.GONE);
    }


}
