/*
 * Binds an image chat message: it sizes the image to DeviceConfig's content box, loads it with
 * Picasso, and drives the progress wrapper and play icon from the media sync status. Subclasses
 * override getMediaUri, which feeds loadImage, and updateControls to change which image and icon
 * appear.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageViewHolder extends MediaViewHolder {

    public ImageViewHolder(View itemView) {
        super(itemView);
    }

    public final void updateProgressState() {
        new StringBuilder("handlePendingState().setProgressBarState() --> syncStatus").append(message.mediaData.syncStatus).append("  MessaageID:").append(message.messageLocalId);
        AppUtils.logDebug();
        // Status 0 shows a spinner and 1 a linear bar. Status 3 and any other value hide the
        // progress view.
        switch (message.mediaData.syncStatus) {
            case 3: {
                hideProgressWheel();
                break;
            }
            case 1: {
                progressWrapper.showLinearProgress();
                float downloadProgress = getDownloadProgress();
                // The bar only moves forward, and the -1 returned when no transfer is found is
                // skipped. With the bar at 0.4, 0.3 is ignored and 0.6 is set.
                if (downloadProgress > 0 && downloadProgress > progressWrapper.getProgress()) {
                    progressWrapper.setInstantProgress(downloadProgress);
                }
                progressWrapper.setVisibility(View.VISIBLE);
                break;
            }
            case 0: {
                if (progressWrapper.getVisibility() != View.VISIBLE) {
                    progressWrapper.setVisibility(View.VISIBLE);
                }
                progressWrapper.showSpinner();
                break;
            }
            default:
                hideProgressWheel();
                break;
        }
    }

    @Override
    public void updateControls() {
        // The play icon shows only for incoming messages at sync status 2.
        if (message.isIncomingMessage() && message.mediaData.syncStatus == 2) {
            playIconView.setVisibility(View.VISIBLE);
        } else {
            playIconView.setVisibility(View.GONE);
        }
    }

    private void hideProgressWheel() {
        // Going back to linear mode at 0 before hiding means a later linear bar starts empty.
        progressWrapper.showLinearProgress();
        progressWrapper.setProgress(0);
        progressWrapper.setVisibility(View.GONE);
    }

    public final void applyImageSize() {
        // Both sizes are 0 until DeviceConfig.initScreenInfo has run.
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        params.height = DeviceConfig.contentHeight;
        params.width = DeviceConfig.contentWidth;
        mediaView.setLayoutParams(params);
        mediaView.invalidate();
    }

    public final void loadImage(Context context) {
        Uri mediaUri = getMediaUri();
        if (mediaUri == null) {
            Picasso.with(context).load(R.drawable.dynamic_ref_error_icon).noFade().resize(DeviceConfig.contentWidth, DeviceConfig.contentHeight).centerCrop().into(mediaView);
        } else {
            // The current drawable is the placeholder, so the old image stays visible until the
            // new one loads.
            Drawable placeHolder = mediaView.getDrawable();
            Picasso.with(context).load(mediaUri).noFade().placeholder(placeHolder).resize(DeviceConfig.contentWidth, DeviceConfig.contentHeight).centerCrop().into(mediaView);
        }
    }

    public Uri getMediaUri() {
        Uri mediaUri = null;
        if (message != null && message.mediaData != null) {
            // Status 3 uses the stored media path directly. Other statuses use the preview file
            // only when it exists, and otherwise the result is null.
            if (message.mediaData.syncStatus == 3) {
                mediaUri = message.mediaData.mediaPath;
            } else {
                if (!TextUtils.isEmpty(message.mediaData.previewImagePath)) {
                    File file = new File(message.mediaData.previewImagePath);
                    if (file.exists()) {
                        mediaUri = Uri.fromFile(file);
                    }
                }
            }
        }
        return mediaUri;
    }

    public final void applyBubbleStyle(Context context) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_normal_half);
        int verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.padding_vertical_half);
        contentContainer.setBackgroundResource(R.color.chat_message_background_outgoing);
        contentContainer.setPadding(padding, verticalPadding, padding, verticalPadding);
        bodyTextView.setTextColor(Color.WHITE);
    }

}
