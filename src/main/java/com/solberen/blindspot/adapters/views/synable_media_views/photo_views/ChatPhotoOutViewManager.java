/*
 * Binds an outgoing photo message to a chat row and drives its upload. The photo always loads from
 * the message's media path, whatever its sync status, and Uploader handles retry, cancel and
 * progress for the message. Cancel writes status 2 and retry writes status 0 through
 * MessageSynchronizer before calling Uploader. The waiting-for-user display is overridden to do
 * nothing, so status 4 leaves the row as it is.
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
import com.solberen.blindspot.service.uploader.Uploader;
import com.solberen.blindspot.views.ProgressWheelWrapper;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

public class  ChatPhotoOutViewManager extends SyncMediaViewManager {

    /**
     * Set by each inflateView call and read by getPhotoImageView, getSyncManager and
     * getPhotoLoadingPlaceHolder, so those work only after inflation.
     */
    private ViewHolder holder;

    public ChatPhotoOutViewManager(Context context, Message data, ChatItemClickListener clickListener) {
        super(context, data, clickListener);
    }

    @Override
    protected void cancelOperation() {
        // Status 2 is written before the upload is cancelled, so a later tap on the row retries
        // it.
        new MessageSynchronizer(getContext(), data).setMediaSyncStatusQuietly(2);
        Uploader.cancelUpload(data);
    }

    @Override
    @NonNull
    protected View inflateView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // attachToRoot is false, but the parent still supplies the layout params that
            // fixImageViewSize changes.
            view = getInflater().inflate(R.layout.chat_image_out_layout, parent, false);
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
            // A mismatch between the tag and this message's local id means the row was reused, so
            // the earlier photo is cleared before the tag is updated.
            holder.imageView.setImageBitmap(null);
            holder.imageView.setTag(data.messageLocalId);
        }
        fixImageViewSize(holder.imageView);

        holder.textViewTime.setText(data.createdAtString);
        showCorrectStatusIcon(holder.textViewTime);
        // Set again on every bind, so the tap reads this message's status.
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
        // Status returns to 0, routed as pending, before the upload restarts.
        new MessageSynchronizer(getContext(), data).setMediaSyncStatusQuietly(0);
        Uploader.upload(getContext(), data);
    }

    @Override
    protected Uri getImagePath() {
        // Unlike the incoming row, there is no preview fallback; a null path makes loadImage log
        // and skip the load.
        return data.mediaData.mediaPath;
    }

    @Override
    protected ISyncViewManager getSyncManager() {
        return new PhotoSyncManager(data, holder.progressBar, holder.chatMessageView, holder.playPreview, this);
    }

    @Override
    public int getItemViewType(int position) {
        // Differs from the incoming photo row's 3; any convertView passed in here is cast to this
        // class's ViewHolder.
        return 2;
    }

    /**
     * Overrides the base delegate without calling syncManager, so routing status 4 changes nothing
     * on an outgoing row.
     */
    @Override
    public void showWaitingForUserState() {
        //No user action is needed here
    }

    @Override
    public MediaProgressData getProgress() {
        // Progress is keyed by the whole message, as it is in cancelUpload.
        return Uploader.getProgressForUpload(data);
    }

    @Nullable
    @Override
    protected Drawable getPhotoLoadingPlaceHolder() {
        // Returns the current drawable, so a same-message rebind keeps its image while Picasso
        // reloads it.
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
