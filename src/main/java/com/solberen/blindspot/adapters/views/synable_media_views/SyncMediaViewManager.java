/*
 * Base for chat rows whose media syncs in the background. getView inflates the row through the
 * subclass, builds a fresh sync view manager and starts a Picasso load into the photo view. When
 * that load succeeds or fails, the message's syncStatus is routed to one of five display methods,
 * and each of those is forwarded to the sync manager. Row clicks and progress-bar taps are also
 * dispatched on syncStatus, and open, retry or cancel through subclass hooks. inflateView must run
 * before getSyncManager and loadImage, because the subclasses fill the view holder those two read.
 */
package com.solberen.blindspot.adapters.views.synable_media_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solberen.blindspot.adapters.views.interfaces.AdapterView;
import com.solberen.blindspot.adapters.views.interfaces.MediaProgressProvider;
import com.solberen.blindspot.adapters.views.synable_media_views.sync_view_managers.ISyncViewManager;
import unnamed.EventDispatcher;
import unnamed.DeviceConfig;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.ProgressWheelWrapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public abstract class SyncMediaViewManager extends AdapterView<Message> implements ISyncViewManager, MediaProgressProvider {


    private final Context context;
    private final LayoutInflater inflater;
    protected final ChatItemClickListener clickListener;
    /**
     * Replaced on every getView and null before the first one; every show* delegate below
     * dereferences it.
     */
    private ISyncViewManager syncManager;
    /**
     * Root view from the last getView; refreshDisplay takes null here to mean no row has been
     * bound yet.
     */
    private View mView;

    public SyncMediaViewManager(Context context, Message data , ChatItemClickListener clickListener) {
        super(data, context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @Override
    public void onNoProgressDataAvailable() {
        // Records syncStatus 2, the value routeSyncState shows as failed, then redraws so the row
        // reflects it.
        new MessageSynchronizer(context, data).setMediaSyncStatusQuietly(2);
        refreshDisplay();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Order matters: subclasses fill their view holder in inflateView, and both getSyncManager
        // and loadImage read that holder.
        mView = inflateView(position, convertView, parent);
        syncManager = getSyncManager();
        loadImage();
        return mView;
    }

    protected void loadImage() {
        Uri mImagePath = getImagePath();
        ImageView photoImageView = getPhotoImageView();
        // With a null path or view, only an error is logged and the status display is not routed
        // from this call.
        if (mImagePath != null && photoImageView!= null) {
            Drawable placeHolderDrawable = getPhotoLoadingPlaceHolder();
            // Picasso's centerCrop needs a target size, which resize sets to the device content
            // size; the callback routes the sync state once loading ends, whether it succeeded or
            // not.
            Picasso.with(context)
                    .load(mImagePath)
                    .noFade()
                    .placeholder(placeHolderDrawable)
                    .resize(DeviceConfig.contentWidth, DeviceConfig.contentHeight)
                    .centerCrop()
                    .into(photoImageView, new PhotoLoadingCallback());
        } else {
            Utils.loge("SyncMediaViewManager.loadBitmap() --> invalid params!");
        }
    }

    protected void setCancelOperationClickListener(ProgressWheelWrapper progressBar){
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only statuses 0 and 1, shown as pending and in progress, can be cancelled; a tap
                // in any other state does nothing.
                if(data.mediaData.syncStatus == 0
                        || data.mediaData.syncStatus == 1){
                    cancelOperation();
                }
            }
        });
    }


    @Override
    public final void refreshDisplay(){
        // mView is null until getView has run, so there is no row to update yet; a reload-all
        // event is broadcast instead.
        if(mView != null){
            onRefreshCalled();
        } else {
            Utils.loge("BaseAdapterPhotoView.refreshDisplay() --> holder is null!");
            EventDispatcher.fireEvent(context, new Intent("EVENT.messages_reload_all"));
        }
    }

    protected void onRefreshCalled() {
        routeSyncState();
    }

    public void routeSyncState(){
        // Maps status to display: 3 ok, 2 failed, 1 in progress, 4 waiting for user, 0 pending;
        // any other value leaves the row untouched.
        switch (data.mediaData.syncStatus){
            case 3 :
                showOkStatus();
                break;
            case 2 :
                showFailedStatus();
                break;
            case 1 :
                showInProgressStatus();
                break;
            case 4 :
                showWaitingForUserState();
                break;
            case 0 :
                showPendingStatus();
                break;
            default: break;
        }
    }

    @Override
    public void handleClickEvent(){
        // Only a synced row (3) opens the item and only a failed one (2) retries; a tap in any
        // other state is ignored.
        switch (data.mediaData.syncStatus){
            case 3 :
                onItemClicked();
                break;
            case 2:
                retryOperation();
                break;
            default: break;
        }
    }

    protected void fixImageViewSize(View view) {
        // getLayoutParams is null on a view that has no layout params, so this needs a view
        // inflated against a parent, as the subclasses do.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = DeviceConfig.contentHeight;
        layoutParams.width = DeviceConfig.contentWidth;
        view.setLayoutParams(layoutParams);
        view.invalidate();
    }

    private void onImageLoadFail() {
        routeSyncState();
    }


    private void onImageLoaded() {
        routeSyncState();
    }

    //**************************************************************
    //*                  Getters
    //**************************************************************

    @Nullable
    protected Drawable getPhotoLoadingPlaceHolder() {
        // The default gives no placeholder; the subclasses return the view's current drawable so a
        // reload does not blank the image.
        return null;
    }

    protected Context getContext() {
        return context;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * A null return makes loadImage skip the load and only log.
     */
    protected abstract Uri getImagePath();

    /**
     * Read after inflateView; a null return also makes loadImage skip the load.
     */
    @Nullable
    protected abstract ImageView getPhotoImageView();

    /**
     * Called once per getView, after inflateView; the result receives every show* call until the
     * next getView.
     */
    protected abstract ISyncViewManager getSyncManager();

    /**
     * Invoked only from a progress-bar tap while syncStatus is 0 or 1.
     */
    protected abstract void cancelOperation();
    /**
     * The result becomes mView and is returned from getView, so it must not be null.
     */
    @NonNull
    protected abstract View inflateView(int position, View convertView, ViewGroup parent);
    /**
     * Invoked only on a row click while syncStatus is 3.
     */
    protected abstract void onItemClicked();
    /**
     * Invoked only on a row click while syncStatus is 2.
     */
    protected abstract void retryOperation();

    //**************************************************************
    //*                  Image loading callback
    //**************************************************************

    private class PhotoLoadingCallback implements Callback {

        /**
         * Success and failure both route the sync state, so the status overlay is drawn after
         * Picasso finishes, whatever the outcome.
         */
        @Override
        public void onSuccess() {
            onImageLoaded();
        }

        @Override
        public void onError() {
            onImageLoadFail();
        }
    }

    //**************************************************************
    //*                  Sync manager delegate methods
    //**************************************************************

    @Override
    public void showWaitingForUserState() {
        syncManager.showWaitingForUserState();
    }

    @Override
    public void showPendingStatus() {
        syncManager.showPendingStatus();
    }

    @Override
    public void showInProgressStatus() {
        syncManager.showInProgressStatus();
    }

    @Override
    public void showFailedStatus() {
        syncManager.showFailedStatus();
    }

    @Override
    public void showOkStatus() {
        syncManager.showOkStatus();

        // This runs each time status 3 is routed, including after each successful image load, so
        // the listener may be told about the same message more than once.
        if(data.isMediaItem()){
            clickListener.onMediaSyncCompleted(data);
        }
    }
}
