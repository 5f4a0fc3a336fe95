/*
 * Handles a tap on an audio row's progress wheel by passing the row to handleMessageTap. That
 * cancels the message's download or upload unless selection mode takes the tap. Nothing happens
 * without messageActions.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.models.MessageObj;

final class ItemTapListener implements View.OnClickListener {
	final ChatClickHandler clickHandler;
	final AudioViewHolder viewHolder;

	ItemTapListener(ChatClickHandler handler, AudioViewHolder holder) {
		this.clickHandler = handler;
		this.viewHolder = holder;
	}

	@Override
	public void onClick(View view) {
		if (clickHandler.messageActions != null) {
			MessageActionHandler actions = clickHandler.messageActions;
			MessageObj message = viewHolder.message;
			viewHolder.getAdapterPosition();
			actions.handleMessageTap(viewHolder.itemView, message);
		}
	}
}
