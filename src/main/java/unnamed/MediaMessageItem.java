/*
 * List item for media messages. It reports view type 7 for incoming and 6 for outgoing messages,
 * binds an ImageMediaViewHolder in full, and passes partial updates to the payload handler when
 * one was given.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.models.MessageObj;

import java.util.List;

public final class MediaMessageItem extends BaseMessageItem {

    public MediaMessageItem(Context context, MessageObj message, ChatAdapter adapter, DataManager manager, PayloadHandler payloadHandler) {
        super(context, message, adapter, manager, payloadHandler);
    }

    @Override
    public final int getItemViewType() {
        return getMessage().isIncomingMessage() ? 7 : 6;
    }

    @Override
    protected final void bindViewHolder(BsViewHolder holder) {
        ImageMediaViewHolder viewHolder = (ImageMediaViewHolder) holder;
        // Clearing the bitmap first stops a reused holder from showing the previous message's
        // image while the new one loads.
        viewHolder.mediaView.setImageBitmap(null);
        viewHolder.applyBubbleStyle(context);
        viewHolder.updateProgressState();
        viewHolder.updateControls();
        viewHolder.applyImageSize();
        viewHolder.loadImage(context);
    }

    @Override
    public final void bindPayloads(BsViewHolder holder, List payloads) {
        ImageMediaViewHolder viewHolder = (ImageMediaViewHolder) holder;
        // Without a payload handler, payload updates are dropped.
        if (payloadHandler != null) {
            payloadHandler.handlePayloads(viewHolder, payloads);
        }
    }

}
