/*
 * Incoming audio-message row that inflates the incoming layout into the shared ViewHolder and
 * fills the AudioBaseAdapterView hooks with download behaviour. Retry shows the progress layout
 * and starts the download of the message again through DownloadService. Cancel records a sync
 * status on the message, cancels the download by key and shows the failed layout. The download
 * icon depends on whether the session is an incoming anonymous one.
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
import com.solberen.blindspot.service.DownloadService;
import com.solberen.blindspot.views.ProgressWheel;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

public class ChatAudioInAdapterView extends AudioBaseAdapterView {


    public ChatAudioInAdapterView(Context context, Message data, ChatItemClickListener clickListener, DataManager dataManager) {
        super(context, data, clickListener, dataManager);
    }

    @Override
    public View inflateView(int position, View convertView, ViewGroup parent) {
        // The convertView argument is overwritten, so every call inflates a new row instead of
        // reusing the one passed in.
        convertView = inflater.inflate(R.layout.chat_audio_in_layout, parent, false);

        holder = new ViewHolder();
        holder.audioSeekBar = (SeekBar) convertView.findViewById(R.id.audio_seek_bar);
        holder.audioCurrentTimeTextView = (RobotoTextView) convertView.findViewById(R.id.audio_current_time);
        holder.playPauseBtn = (ImageView) convertView.findViewById(R.id.audio_play_pause_btn);
        holder.progressSwitcher = (ViewSwitcher) convertView.findViewById(R.id.audio_item_view_switcher);
        holder.textViewTime = (RobotoTextView) convertView.findViewById(R.id.textViewMessageTime);
        holder.progressBar = (ProgressWheel) convertView.findViewById(R.id.audio_progress_wheel);
        // The layout's root must be a ChatMessageView, or this cast throws ClassCastException.
        holder.chatMessageView = (ChatMessageView) convertView;

        convertView.setTag(holder);

        // Grey time text here; the outgoing row uses white.
        holder.audioCurrentTimeTextView.setTextColor(ContextCompat.getColor(context, R.color.bs_grey));

        setCancelOperationClickListener(holder.progressBar);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type distinct from the outgoing row's 4, so rows of the two directions are told
        // apart.
        return 5;
    }

    @Override
    protected int getDownloadDrawableResId() {
        int drawableId;
        // Purple selector for an incoming anonymous session, blue for every other session.
        if (session.isIncomingAnonymousSession()) {
            drawableId = R.drawable.download_audio_purple_selector;
        }
        else {
            drawableId = R.drawable.download_audio_blue_selector;
        }
        return drawableId;
    }

    @Override
    protected void retryOperation() {
        showProgressLayout();
        DownloadService.downloadFile(context, data);
    }

    @Override
    protected void cancelOperation(String key) {
        // The message's sync status is written before the download is cancelled; the key only
        // selects which download to stop.
        new MessageSynchronizer(context, data).setMediaSyncStatusQuietly(2);
        DownloadService.cancelDownload(key);

        showFailedLayout();
    }
}
