/*
 * Builds and binds the list row for an outgoing video message and overrides the base class's
 * upload-side hooks. Retry commits status 0 and uploads again, cancel stops the upload and commits
 * status 2, and progress comes from the uploader. Row binding uses the same ViewHolder recycling
 * as the incoming row, but with the outgoing layout, and it also applies a status icon to the time
 * view. Visual states go to a VideoSyncManager, while the waiting-for-user state is turned into a
 * no-op here.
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
import com.solberen.blindspot.adapters.views.synable_media_views.SyncMediaViewManager;
import com.solberen.blindspot.adapters.views.synable_media_views.sync_view_managers.ISyncViewManager;
import com.solberen.blindspot.adapters.views.synable_media_views.sync_view_managers.VideoSyncManager;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.service.uploader.Uploader;
import com.solberen.blindspot.views.ProgressWheelWrapper;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

import java.io.File;

/**
 * ViewHolder pattern implementation to create ListView item for an outgoing video type message
 */
public class ChatVideoOutViewManager extends SyncMediaViewManager {

    /**
     * Replaced on every inflateView call; the later hooks read the views of whichever row was
     * bound last.
     */
    private ViewHolder holder;

    public ChatVideoOutViewManager(Context context, Message data, ChatItemClickListener clickListener) {
        super(context, data, clickListener);
    }

    @Override
    protected void cancelOperation() {
        // The upload is cancelled before status 2 is committed; the incoming row uses the opposite
        // order.
        Uploader.cancelUpload(data);
        new MessageSynchronizer(getContext(), data).setMediaSyncStatus(2).commit();
    }

    @Override
    @NonNull
    protected View inflateView(int position, View convertView, ViewGroup parent) {
        View view;
        // With a null convertView the layout is inflated and its views cached in a new holder;
        // otherwise the tagged holder is reused.
        if (convertView == null) {
            view = getInflater().inflate(R.layout.chat_image_out_layout, parent, false);
            // Initialize the ViewHolder and store the holding elements in it (the views)
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.chat_image_item_image_view);
            holder.textViewTime = (RobotoTextView) view.findViewById(R.id.textViewMessageTime);
            holder.playPreview = (ImageView) view.findViewById(R.id.play_video_preview);
            holder.progressBar = (ProgressWheelWrapper) view.findViewById(R.id.progress_view_wrapper);
            // The root view is the chat bubble itself.
            holder.chatMessageView = (ChatMessageView) view;
            // Stays hidden until VideoSyncManager shows it for a failed or OK state.
            holder.playPreview.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.chatMessageView.setData(data);

        // Clears a preview left by a different message on a recycled row, then tags the view with
        // this message's id.
        if (!((Message) data).messageLocalId.equals(holder.imageView.getTag())) {
            holder.imageView.setImageBitmap(null);
            holder.imageView.setTag(((Message) data).messageLocalId);
        }

        fixImageViewSize(holder.imageView);

        holder.textViewTime.setText(((Message) data).createdAtString);

        // Only the outgoing row calls this, passing the time view.
        showCorrectStatusIcon(holder.textViewTime);

        setCancelOperationClickListener(holder.progressBar);

        return view;
    }

    @Nullable
    @Override
    protected ImageView getPhotoImageView() {
        // Returns the view from the last bound row, so callers must come after inflateView.
        return holder.imageView;
    }

    @Override
    protected void onItemClicked() {
        clickListener.onMediaItemClicked(data, 3);
    }

    /**
     * The no-op replaces the inherited behaviour, so a waiting state never changes this row's
     * views.
     */
    @Override
    public void showWaitingForUserState() {
        // in outgoing upload,  there is no waiting state
    }

    @Override
    protected void retryOperation() {
        // Status 0 is committed before the upload starts again.
        new MessageSynchronizer(getContext(), data).setMediaSyncStatus(0).commit();
        Uploader.upload(getContext(), data);
    }


    @Override
    protected Uri getImagePath() {
        return Uri.fromFile(new File(((Message) data).mediaData.previewImagePath));
    }

    @Override
    protected ISyncViewManager getSyncManager() {
        // Passing this as the progress provider lets the upload progress returned by getProgress
        // reach the wheel.
        return new VideoSyncManager(data, holder.progressBar, holder.chatMessageView, holder.playPreview, this);
    }


    /**
     * Method get the type of layout to inflate for item.
     */
    @Override
    public int getItemViewType(int position) {
        // Constant 6 for every position; the incoming video row returns 7.
        return 6;
    }

    public static final class ViewHolder {
        public ProgressWheelWrapper progressBar;
        public ImageView playPreview;
        public ImageView imageView;
        public RobotoTextView textViewTime;
        public ChatMessageView chatMessageView;
    }

    @Override
    public MediaProgressData getProgress() {
        // Progress is keyed by the message itself rather than by media id as in the incoming row.
        return Uploader.getProgressForUpload(data);
    }
}
