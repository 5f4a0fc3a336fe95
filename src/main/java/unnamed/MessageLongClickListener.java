/*
 * Forwards a long press on a message bubble to the activity's onItemLongPress. It returns true
 * even when messageActions is null, so the long press is always consumed and no click follows it.
 */
package unnamed;

import android.view.View;

final class MessageLongClickListener implements View.OnLongClickListener {
    final ChatClickHandler clickHandler;
    final ChatMessageViewHolder viewHolder;

    MessageLongClickListener(ChatClickHandler clickHandler, ChatMessageViewHolder holder) {
        this.clickHandler = clickHandler;
        this.viewHolder = holder;
    }

    @Override
    public boolean onLongClick(View view) {

        if (clickHandler.messageActions != null) {
            MessageActionHandler actionHandler = clickHandler.messageActions;
            viewHolder.getAdapterPosition();
            actionHandler.activity.onItemLongPress(viewHolder.itemView);
        }

        return true;
    }
}
