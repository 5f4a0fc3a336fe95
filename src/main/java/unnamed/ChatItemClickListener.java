package unnamed;

import android.view.View;

import com.solberen.blindspot.models.MessageObj;

final class ChatItemClickListener implements View.OnClickListener {

	final ChatClickHandler owner;
	final ImageViewHolder item;

	ChatItemClickListener(ChatClickHandler owner, ImageViewHolder item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// Taps are ignored while messageActions is null; view and message are read before
		// the progress state is redrawn.
		if (owner.messageActions != null) {
			final View view = item.itemView;
			final MessageObj message = item.message;
			item.updateProgressState();
			owner.messageActions.handleMessageTap(view, message);
		}
	}
}
