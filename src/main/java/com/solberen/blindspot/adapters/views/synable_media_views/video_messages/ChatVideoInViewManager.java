/*
 * Builds and binds the list row for an incoming video message and overrides the base class's
 * download-side hooks. Retry restarts a download, cancel stops it, and progress is read from the
 * download service by media id. Binding stores the looked-up views in a ViewHolder that is kept
 * both as the row's tag and in a field. The later hooks read that field, so they depend on
 * inflateView having run for the current row. Visual states are delegated to a VideoSyncManager
 * that uses this object as its progress provider.
 */
package com.solberen.blindspot.adapters.views.synable_media_views.video_messages;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.views.interfaces.MediaProgressProvider;
import com.solberen.blindspot.adapters.views.synable_media_views.SyncMediaViewManager;
import com.solberen.blindspot.adapters.views.synable_media_views.sync_view_managers.ISyncViewManager;
import com.solberen.blindspot.adapters.views.synable_media_views.sync_view_managers.VideoSyncManager;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.service.DownloadService;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.ProgressWheelWrapper;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

import java.io.File;

/**
 * ViewHolder pattern implementation to create ListView item for an incoming video type message
 */
public class ChatVideoInViewManager extends SyncMediaViewManager implements MediaProgressProvider{

    /**
     * Reassigned on every inflateView call, whether the holder was newly created or taken from a
     * recycled row's tag.
     */
    private ViewHolder holder;


    public ChatVideoInViewManager(Context context, Message data, ChatItemClickListener clickListener) {
        super(context, data, clickListener);
    }

    @Override
    @NonNull
    protected View inflateView(int position, View convertView, ViewGroup parent) {
        View view;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; otherwise the holder saved as the tag is reused.
        if (convertView == null) {
            view = getInflater().inflate(R.layout.chat_image_in_layout, parent, false);
            // Initialize the ViewHolder and store the holding elements in it (the views)
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.chat_image_item_image_view);
            holder.textViewTime = (RobotoTextView) view.findViewById(R.id.textViewMessageTime);
            holder.playPreview = (ImageView) view.findViewById(R.id.play_video_preview);
            holder.progressBar = (ProgressWheelWrapper) view.findViewById(R.id.progress_view_wrapper);
            // The inflated root is itself the chat bubble view, so it is cast rather than looked
            // up.
            holder.chatMessageView = (ChatMessageView) view;

            // The play overlay starts hidden; VideoSyncManager shows it again for the failed,
            // waiting and OK states.
            holder.playPreview.setVisibility(View.GONE);

            view.setTag(holder); // Setting the holder to the view as tag
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag(); // Retrieve the holder with the views
        }

        holder.chatMessageView.setData(data);

        // If the image view is not tagged with this message, unload its image
        if (!((Message) data).messageLocalId.equals(holder.imageView.getTag())) {
            holder.imageView.setImageBitmap(null);
            holder.imageView.setTag(((Message) data).messageLocalId);
        }

        fixImageViewSize(holder.imageView);

        holder.textViewTime.setText(((Message) data).createdAtString);

        setCancelOperationClickListener(holder.progressBar);

        return view;
    }

    @Nullable
    @Override
    protected ImageView getPhotoImageView() {
        // Returns the view from the most recently bound row, so callers must come after
        // inflateView.
        return holder.imageView;
    }

    @Override protected void onItemClicked() {
        // Passes the constant 3 to the listener, the same value the outgoing video row passes.
        clickListener.onMediaItemClicked(data, 3);
    }



    @Override
    protected void retryOperation() {
        // The media sync status is reset to 0 before the download is started again.
        new MessageSynchronizer(getContext(), data).setMediaSyncStatusQuietly(0);
        DownloadService.downloadFile(getContext(), data);
    }


    @Override
    protected Uri getImagePath() {
        Utils.loge("2");
        // Yields null when the message has no preview path instead of building a Uri from a
        // missing file.
        return ((Message) data).mediaData.previewImagePath != null ? Uri.fromFile(new File(((Message) data).mediaData.previewImagePath)) : null;
    }

    @Override
    protected ISyncViewManager getSyncManager() {
        // A fresh manager is built on each call around the current holder's views, with this
        // object as the progress provider.
        return new VideoSyncManager(data, holder.progressBar, holder.chatMessageView, holder.playPreview, this);
    }

    /**
     * Method get the type of layout to inflate for item.
     */
    @Override
    public int getItemViewType(int position) {
        // Constant for every position; the outgoing video row returns 6.
        return 7;
    }

    @Override
    public MediaProgressData getProgress() {
        // Looked up by media id, so any row showing the same media item gets the same progress.
        return DownloadService.getProgressForDownload(((Message) data).mediaData.mediaId);
    }

        @Override
    protected void cancelOperation() {
        // Status 2 is stored before the download is cancelled, the reverse of the outgoing row's
        // cancel order.
        new MessageSynchronizer(getContext(), data).setMediaSyncStatusQuietly(2);
        DownloadService.cancelDownload(((Message) data).mediaData.mediaId);
    }


    /**
     * Holds the views found once at inflation, so recycled rows skip repeated findViewById
     * lookups.
     */
    public static final class ViewHolder {
        public ProgressWheelWrapper progressBar;
        public ImageView playPreview;
        public ImageView imageView;
        public RobotoTextView textViewTime;
        public ChatMessageView chatMessageView;
    }

  }
