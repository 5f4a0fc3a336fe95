/*
 * Base holder for chat bubble messages. It looks up the shared icon, bubble, text, thumbnail and
 * container views, and reports transfer progress for the bound message. Incoming messages read
 * progress from DownloadService by media id, and outgoing ones read it from UploadManager.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.service.DownloadService;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.chat_bubble.BubbleView;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

public class ChatMessageViewHolder extends MessageViewHolder {

    public ImageView iconView;
    public ImageView thumbnailView;
    public ViewGroup contentContainer;
    public ViewGroup bubbleContainer;
    public RobotoTextView bodyTextView;
    public BubbleView bubbleView;
    public ChatMessageView chatMessageView;


    public ChatMessageViewHolder(View itemView) {
        super(itemView);
        // The row's root view must itself be a ChatMessageView, or this cast throws.
        chatMessageView = (ChatMessageView) itemView;
        iconView = (ImageView) itemView.findViewById(R.id.imageview_icon);
        bubbleView = (BubbleView) itemView.findViewById(R.id.chat_message_bubble_layout);
        bodyTextView = (RobotoTextView) itemView.findViewById(R.id.textview_message_content);
        thumbnailView = (ImageView) itemView.findViewById(R.id.chat_message_thumbnail_view);
        contentContainer = (ViewGroup) itemView.findViewById(R.id.chat_message_content_view);
        bubbleContainer = (ViewGroup) itemView.findViewById(R.id.bubble_container);
    }

    public float getDownloadProgress() {
        MediaProgressData progressFound;
        if (message.isIncomingMessage()) {
            progressFound = DownloadService.getMediaProgress(message.mediaData.mediaId);
        } else {
            progressFound = UploadManager.getProgress(message);
        }
        float progress;
        // No entry gives -1. A stored 0 becomes 0.05 so a bar still shows some progress. Any other
        // value is returned unchanged.
        if (progressFound == null) {
            progress = -1;
        } else if (progressFound.progress == 0) {
            progress = .05f; //pretend some progress.
        } else {
            progress = progressFound.progress;
        }
        return progress;
    }

}
