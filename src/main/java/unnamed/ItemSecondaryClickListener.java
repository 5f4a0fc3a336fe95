/*
 * Restarts processing of a status row's message when its date view is tapped. The call goes
 * through the action handler reached from the holder's callbacks, not through the stored
 * ChatClickHandler.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.models.MessageObj;

final class ItemSecondaryClickListener implements View.OnClickListener {
	final ChatClickHandler clickHandler;
	final StatusViewHolder viewHolder;

	ItemSecondaryClickListener(ChatClickHandler handler, StatusViewHolder holder) {
		this.clickHandler = handler;
		this.viewHolder = holder;
	}

	@Override
	public void onClick(View view) {
		MessageObj message = viewHolder.message;
		viewHolder.getAdapterPosition();
		viewHolder.callbacks.getActionHandler().processMessage(message);
	}
}
