/*
 * Handles a tap on an image message item. Nothing happens while the owner's messageActions is
 * null. A message that is ready to play redraws the item's progress state and opens in fullscreen;
 * any other message goes to processMessage.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.models.MessageObj;

final class AudioItemClickListener implements View.OnClickListener {

	final ChatClickHandler owner;
	final ImageViewHolder item;

	AudioItemClickListener(ChatClickHandler owner, ImageViewHolder item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.logDebug();
		if (owner.messageActions != null) {
			if (item.message.isReadyToPlay()) {
				final View view = item.itemView;
				final MessageObj message = item.message;
				item.updateProgressState();
				owner.messageActions.openFullscreenPhoto(message);
			} else {
				owner.messageActions.processMessage(item.message);
			}
		}
	}
}
