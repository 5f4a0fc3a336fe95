package unnamed;

import android.content.Context;

import com.solberen.blindspot.models.MessageObj;

import java.util.List;

/**
 * A photo message (media type 2) in the chat list; the video item, MediaMessageItem, does the
 * same on its own view types.
 */
public final class PhotoMessageItem extends BaseMessageItem {

    public PhotoMessageItem(Context context, MessageObj message, ChatAdapter adapter, DataManager manager, PayloadHandler payloadHandler) {
        super(context, message, adapter, manager, payloadHandler);
    }

    @Override
    public final int getItemViewType() {
        // View type 3 for incoming and 2 for outgoing photos; both map to an ImageViewHolder.
        return getMessage().isIncomingMessage() ? 3 : 2;
    }

    @Override
    protected final void bindViewHolder(BsViewHolder holder) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Clear the recycled view first so the previous message's image never shows while the new
        // one loads.
        viewHolder.mediaView.setImageBitmap(null);
        viewHolder.applyBubbleStyle(context);
        viewHolder.updateProgressState();
        viewHolder.updateControls();
        // The size is set before loading so the view already has its final dimensions.
        viewHolder.applyImageSize();
        viewHolder.loadImage(context);
    }

    @Override
    public final void bindPayloads(BsViewHolder holder, List payloads) {
        // With no handler, payload refreshes do nothing.
        if (payloadHandler != null) {
            payloadHandler.handlePayloads((ImageViewHolder) holder, payloads);
        }
    }

}
