/*
 * Routes each BsRecyclerPayload in a bind payload list to one of the abstract callbacks by its
 * type string. Subclasses such as AudioPayloadHandler decide what each state change does to the
 * holder.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;

import java.util.List;

public abstract class PayloadHandler<VH extends RecyclerView.ViewHolder> {

	public final void handlePayloads(VH holder, List<Object> payloads) {
		// A null list does nothing and objects that are not payloads are skipped. Payloads run in
		// list order, so a list holding pending then OK runs both callbacks, with OK last.
		if (payloads != null) {
			for (Object item : payloads) {
				if (item instanceof BsRecyclerPayload) {
					final BsRecyclerPayload payload = (BsRecyclerPayload) item;
					switch (payload.type) {
					case "MOVE_TO_PENDING_STATE":
						onMoveToPending(holder);
						break;

					case "MOVE_TO_IN_PROGRESS_STATE":
						onMoveToInProgress(holder);
						break;

					case "PROGRESS_CHANGED":
						onProgressChanged(holder);
						break;

					case "MOVE_TO_FAIL_STATE":
						onMoveToFail(holder);
						break;

					case "MOVE_TO_OK_STATE":
						onMoveToOk(holder);
						break;

					// Any other type, such as RESET_AUDIO_PLAY_STATE, goes to onOtherPayload.
					default:
						onOtherPayload(payload, holder);
						break;
					}
				}
			}
		}
	}

	protected abstract void onMoveToPending(VH holder);

	protected abstract void onOtherPayload(BsRecyclerPayload payload, VH holder);

	protected abstract void onMoveToInProgress(VH holder);

	protected abstract void onProgressChanged(VH holder);

	protected abstract void onMoveToFail(VH holder);

	protected abstract void onMoveToOk(VH holder);
}
