/*
 * List item for text messages, with view type 1 for incoming and 0 for outgoing. It sets the
 * holder's text and font, and payload updates do nothing.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.models.MessageObj;

import java.util.List;

public final class TextMessageItem extends BaseMessageItem {

    public TextMessageItem(Context context, MessageObj message, ChatAdapter chatAdapter, DataManager manager) {
        super(context, message, chatAdapter, manager);
    }

    @Override
    public final int getItemViewType() {
        return getMessage().isIncomingMessage() ? 1 : 0;
    }

    @Override
    protected final void bindViewHolder(BsViewHolder holder) {
        TextMessageViewHolder viewHolder = (TextMessageViewHolder) holder;
        // The text comes from the message already on the holder, so the holder's message must be
        // set before binding.
        final MessageObj message = viewHolder.message;
        // System messages get font style 4, and all others get 2.
        viewHolder.textView.applyFontStyle(message.isSystemMessage() ? 4 : 2);
        viewHolder.textView.setText(message.text);
    }

    @Override
    public final void bindPayloads(BsViewHolder holder, List payloads) {
    }

}
