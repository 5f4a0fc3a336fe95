/*
 * Base holder for media messages that finds the image, play icon and progress wrapper views.
 * updateControls does nothing here, and subclasses such as ImageViewHolder override it to set the
 * play icon.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.view.View;
import android.widget.ImageView;

import com.solberen.blindspot.views.ProgressWheelWrapper;

public abstract class MediaViewHolder<T extends BaseMessageItem> extends ChatMessageViewHolder {

    public ImageView mediaView;
    public ImageView playIconView;
    public ProgressWheelWrapper progressWrapper;

    public MediaViewHolder(View itemView) {
        super(itemView);
        mediaView = (ImageView) itemView.findViewById(R.id.chat_message_image_view);
        playIconView = (ImageView) itemView.findViewById(R.id.chat_message_play_icon);
        progressWrapper = (ProgressWheelWrapper) itemView.findViewById(R.id.lollipop_progress_wrapper);
    }

    public void updateControls() {

    }

}
