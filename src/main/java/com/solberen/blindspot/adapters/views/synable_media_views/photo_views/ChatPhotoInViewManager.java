/*
 * Binds an incoming photo message to a chat row and drives its download. Until syncStatus reaches
 * 3 the row shows the message's preview file; after that it shows the full media path. Retry and
 * cancel write a new status through MessageSynchronizer, then start or cancel the DownloadService
 * transfer, which also supplies progress. A refresh at status 3 reloads the image and leaves the
 * routing of the status to the Picasso callback.
 */
package com.solberen.blindspot.adapters.views.synable_media_views.photo_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.views.synable_media_views.SyncMediaViewManager;
import com.solberen.blindspot.adapters.views.synable_media_views.sync_view_managers.ISyncViewManager;
import com.solberen.blindspot.adapters.views.synable_media_views.sync_view_managers.PhotoSyncManager;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.service.DownloadService;
import com.solberen.blindspot.views.ProgressWheelWrapper;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

import java.io.File;

public class ChatPhotoInViewManager extends SyncMediaViewManager {

    /**
     * Set by each inflateView call and read by getPhotoImageView, getSyncManager and
     * getPhotoLoadingPlaceHolder, so those work only after inflation.
     */
    private ViewHolder holder;

    public ChatPhotoInViewManager(Context context, Message message, ChatItemClickListener clickListener){
        super(context, message, clickListener);
    }

    @Override
    @NonNull
    protected View inflateView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // attachToRoot is false, but the parent still supplies layout params, and
            // fixImageViewSize depends on them.
            view = getInflater().inflate(R.layout.chat_image_in_layout, parent, false);
            holder = new ViewHolder();
            // The root of the layout must itself be a ChatMessageView for this cast to succeed.
            holder.chatMessageView = (ChatMessageView) view;
            holder.imageView = (ImageView) view.findViewById(R.id.chat_image_item_image_view);
            holder.textViewTime = (RobotoTextView) view.findViewById(R.id.textViewMessageTime);
            holder.playPreview = (ImageView) view.findViewById(R.id.play_video_preview);
            holder.progressBar = (ProgressWheelWrapper) view.findViewById(R.id.progress_view_wrapper);
            // The play overlay is hidden when the row is first built, not when it is reused.
            holder.playPreview.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.chatMessageView.setData(data);

        //reset the image view if the ids are not matching
        if (!data.messageLocalId.equals(holder.imageView.getTag())) {
            // The image view's tag holds the local id of the message last bound to it. For
            // example, a row reused from message a for message b fails the match, so a's photo is
            // dropped instead of serving as b's placeholder.
            holder.imageView.setImageBitmap(null);
            holder.imageView.setTag(data.messageLocalId);
        }
        fixImageViewSize(holder.imageView);

        holder.textViewTime.setText(data.createdAtString);
        // The listener is set again on every bind, so a tap acts on this message's status.
        setCancelOperationClickListener(holder.progressBar);

        return view;
    }

    @Override
    @Nullable
    protected ImageView getPhotoImageView() {
        return holder.imageView;
    }

    @Override
    protected void onItemClicked() {
        clickListener.onMediaItemClicked(data, 2);
    }

    @Override
    protected void retryOperation() {
        // Status goes back to 0, routed as pending, before the download is requested.
        new MessageSynchronizer(getContext(), data).setMediaSyncStatusQuietly(0);
        DownloadService.downloadFile(getContext(), data);
    }

    @Override
    protected Uri getImagePath() {
        // Status 3 uses the full media Uri. Otherwise the preview file is used if one is recorded,
        // and if not, null makes loadImage log and load nothing.
        return (data.mediaData.syncStatus == 3) ? data.mediaData.mediaPath
                : data.mediaData.previewImagePath != null ?
                    Uri.fromFile(new File(data.mediaData.previewImagePath))
                 : null;
    }

    @Override
    protected ISyncViewManager getSyncManager() {
        return new PhotoSyncManager(data, holder.progressBar, holder.chatMessageView, holder.playPreview, this);
    }

    @Override
    public int getItemViewType(int position) {
        // Differs from the outgoing photo row's 2; any convertView passed in here is cast to this
        // class's ViewHolder.
        return 3;
    }

    @Override
    public MediaProgressData getProgress() {
        // Progress is looked up by media id, the same key that cancelOperation uses.
        return DownloadService.getProgressForDownload(data.mediaData.mediaId);
    }

    @Override
    protected void onRefreshCalled() {
        // At status 3 the full image replaces the preview, and its load callback routes the status
        // afterwards, so no routing is done here.
        if(data.mediaData.syncStatus == 3)
            loadImage();
        else
            super.onRefreshCalled();
    }

    @Override
    protected void cancelOperation() {
        // Writing status 2 first leaves the row in the state from which a later tap retries.
        new MessageSynchronizer(getContext(), data).setMediaSyncStatusQuietly(2);
        DownloadService.cancelDownload(data.mediaData.mediaId);
    }

    @Nullable
    @Override
    protected Drawable getPhotoLoadingPlaceHolder() {
        // Keeps whatever inflateView left in place, so the preview or the earlier image stays
        // visible while the new one loads.
        return holder.imageView.getDrawable();
    }

    //**************************************************************
    //*                  ViewHolder
    //**************************************************************


    public static final class ViewHolder {
        public ImageView imageView;
        public RobotoTextView textViewTime;
        public ProgressWheelWrapper progressBar;
        public ImageView playPreview;
        public ChatMessageView chatMessageView;
    }
}
