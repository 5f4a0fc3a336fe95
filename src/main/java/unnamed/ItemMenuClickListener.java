package unnamed;

import android.view.View;

import com.solberen.blindspot.models.MessageObj;

final class ItemMenuClickListener implements View.OnClickListener {
	final ChatClickHandler clickHandler;
	final StatusViewHolder viewHolder;

	ItemMenuClickListener(ChatClickHandler handler, StatusViewHolder holder) {
		this.clickHandler = handler;
		this.viewHolder = holder;
	}

	@Override
	public void onClick(View view) {
		MessageObj message = viewHolder.message;
		viewHolder.getAdapterPosition();
		// A received reveal opens its own screen (request code 410); any other row opens the
		// fullscreen photo. Without a media path, openFullscreenPhoto falls back to
		// AppUtils.logError().
		if (message.isIncomingRevealMessage())
			viewHolder.callbacks.getActionHandler().openRevealReceived(message);
		else
			viewHolder.callbacks.getActionHandler().openFullscreenPhoto(message);
	}
}
