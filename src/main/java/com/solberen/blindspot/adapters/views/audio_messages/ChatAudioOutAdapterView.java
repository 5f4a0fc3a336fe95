/*
 * Outgoing audio-message row that inflates the outgoing layout into the shared ViewHolder, shows a
 * delivery-status icon beside the time, and fills the AudioBaseAdapterView hooks with upload
 * behaviour. Retry shows the progress layout and uploads the message again through Uploader.
 * Cancel records a sync status on the message and cancels its upload. Unlike the incoming row,
 * cancel does not switch the layout here, and the upload is cancelled by message rather than by
 * the key passed in.
 */
package com.solberen.blindspot.adapters.views.audio_messages;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ViewSwitcher;

import com.solberen.blindspot.R;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.managers.DataManager;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.service.uploader.Uploader;
import com.solberen.blindspot.views.ProgressWheel;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

public class ChatAudioOutAdapterView extends AudioBaseAdapterView {

    public ChatAudioOutAdapterView(Context context, Message data, ChatItemClickListener clickListener, DataManager dataManager) {
        super(context, data, clickListener, dataManager);
    }

    @Override
    public View inflateView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is replaced, so a fresh row is inflated on every call.
        convertView = inflater.inflate(R.layout.chat_audio_out_layout, parent, false);

        holder = new ViewHolder();
        holder.audioSeekBar = (SeekBar) convertView.findViewById(R.id.audio_seek_bar);
        holder.audioCurrentTimeTextView = (RobotoTextView) convertView.findViewById(R.id.audio_current_time);
        holder.playPauseBtn = (ImageView) convertView.findViewById(R.id.audio_play_pause_btn);

        holder.progressSwitcher = (ViewSwitcher) convertView.findViewById(R.id.audio_item_view_switcher);
        holder.textViewTime = (RobotoTextView) convertView.findViewById(R.id.textViewMessageTime);
        holder.progressBar = (ProgressWheel) convertView.findViewById(R.id.audio_progress_wheel);
        // Requires the layout's root to be a ChatMessageView, or this cast throws
        // ClassCastException.
        holder.chatMessageView = (ChatMessageView) convertView;

        convertView.setTag(holder);

        // White time text, where the incoming row uses grey.
        holder.audioCurrentTimeTextView.setTextColor(ContextCompat.getColor(context, R.color.white));

        // Sets the status drawable to the left of the time text from the message's current status.
        showCorrectStatusIcon(holder.textViewTime);
        setCancelOperationClickListener(holder.progressBar);
        showCorrectStatusIcon(holder.textViewTime);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type distinct from the incoming row's 5.
        return 4;
    }

    @Override
    protected int getDownloadDrawableResId() {
        int drawableId;
        // Chooses purple for an incoming anonymous session and blue otherwise, the same rule the
        // incoming row uses.
        if (session.isIncomingAnonymousSession()) {
            drawableId = R.drawable.download_audio_purple_selector;
        } else {
            drawableId = R.drawable.download_audio_blue_selector;
        }
        return drawableId;
    }

    @Override
    protected void retryOperation() {
        showProgressLayout();
        Uploader.upload(context, data);
    }

    @Override
    protected void cancelOperation(String key) {
        // Marks the message's sync status first, then cancels the upload found from the message
        // itself.
        new MessageSynchronizer(context, data).setMediaSyncStatusQuietly(2);
        Uploader.cancelUpload(data);
    }
}
