/*
 * Handles a tap on a message bubble. In action mode the tap goes to selection and nothing else
 * runs.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.models.MessageObj;

final class MediaClickListener implements View.OnClickListener {
    final ChatClickHandler clickHandler;
    final ChatMessageViewHolder viewHolder;

    MediaClickListener(ChatClickHandler handler, ChatMessageViewHolder holder) {
        clickHandler = handler;
        viewHolder = holder;
    }

    @Override
    public void onClick(View view) {
        if (clickHandler.messageActions != null) {
            MessageObj message = viewHolder.message;
            MessageActionHandler actions = clickHandler.messageActions;
            viewHolder.getAdapterPosition();

            if (!actions.consumeLongPress(viewHolder.itemView)) {
                if (message.isIncomingMessage()) {
                    // An incoming message with syncStatus 2, the value handleMessageTap writes
                    // after cancelling a transfer, restarts its download. With status 3, only
                    // media rows open fullscreen. Outgoing media rows always open fullscreen. Any
                    // other case does nothing.
                    if (message.mediaData.syncStatus == 2)
                        clickHandler.messageActions.processMessage(message);
                    else if (viewHolder instanceof MediaViewHolder) {
                        if (message.mediaData.syncStatus == 3) {
                            viewHolder.getAdapterPosition();
                            clickHandler.messageActions.openFullscreenPhoto(message);
                        }
                    }
                } else if (viewHolder instanceof MediaViewHolder) {
                    viewHolder.getAdapterPosition();
                    clickHandler.messageActions.openFullscreenPhoto(message);
                }
            }
        }
    }
}
