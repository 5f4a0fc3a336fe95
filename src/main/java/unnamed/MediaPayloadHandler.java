package unnamed;

import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;

/**
 * Photo and video rows: every sync state change redraws the progress bar from the message's sync
 * status and refreshes the play/download icon; OK also reloads the image, which then comes from
 * the full media path instead of the preview.
 */
public final class MediaPayloadHandler<VH extends ImageViewHolder> extends PayloadHandler<VH> {

	@Override
	protected final void onMoveToPending(VH holder) {
		holder.updateProgressState();
		holder.updateControls();
	}

	/**
	 * Other payloads (status icon changes, animations) are handled elsewhere or not at all here.
	 */
	@Override
	protected final void onOtherPayload(BsRecyclerPayload payload, VH holder) {
	}

	@Override
	protected final void onMoveToInProgress(VH holder) {
		holder.updateProgressState();
		holder.updateControls();
	}

	@Override
	protected final void onProgressChanged(VH holder) {
		// updateProgressState only ever moves the bar forward.
		holder.updateProgressState();
	}

	@Override
	protected final void onMoveToFail(VH holder) {
		holder.updateProgressState();
		holder.updateControls();
	}

	@Override
	protected final void onMoveToOk(VH holder) {
		holder.updateProgressState();
		holder.updateControls();
		holder.loadImage(holder.itemView.getContext());
	}
}
