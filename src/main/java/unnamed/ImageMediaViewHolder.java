/*
 * Image holder variant whose picture always comes from the preview path. Its overlay shows a play
 * icon when the message is ready, a download icon while it waits, and nothing otherwise.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

public final class ImageMediaViewHolder extends ImageViewHolder {

    public ImageMediaViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final Uri getMediaUri() {
        // Unlike the parent, this ignores sync status and does not check that the file exists. It
        // returns null only for non-media messages or an empty path.
        if (message.isMediaItem() && !TextUtils.isEmpty(message.mediaData.previewImagePath)) {
            return Uri.fromFile(new File(message.mediaData.previewImagePath));
        } else {
            return null;
        }
    }

    @Override
    public final void updateControls() {
        if (message.isReadyToPlay()) {
            playIconView.setImageResource(R.drawable.play_icon);
            playIconView.setVisibility(View.VISIBLE);
        } else if (message.isWaitingForDownload()) {
            playIconView.setImageResource(R.drawable.dynamic_download);
            playIconView.setVisibility(View.VISIBLE);
        } else {
            playIconView.setVisibility(View.GONE);
        }
    }

}
