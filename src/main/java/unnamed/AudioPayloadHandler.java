/*
 * Applies payload state changes to an AudioViewHolder through the PayloadHandler callbacks.
 * Pending and in-progress show the progress wheel, OK hides it, fail redraws the view state, and
 * progress advances the seek bar.
 */
package unnamed;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;

public final class AudioPayloadHandler extends PayloadHandler<AudioViewHolder> {

	@Override
	protected final void onMoveToPending(AudioViewHolder holder) {
		holder.showProgressWheel(holder);
	}

	@Override
	protected final void onOtherPayload(BsRecyclerPayload payload, AudioViewHolder holder) {
		switch (payload.type) {
		// Puts the play icon back, zeroes the seek bar and refreshes the duration; other unknown
		// types are ignored.
		case "RESET_AUDIO_PLAY_STATE":
			holder.playIcon.setImageResource(R.drawable.play_audio);
			holder.seekBar.setProgress(0);
			holder.updateDuration();
			break;
		}
	}

	@Override
	protected final void onMoveToInProgress(AudioViewHolder holder) {
		holder.showProgressWheel(holder);
	}

	@Override
	protected final void onProgressChanged(AudioViewHolder holder) {
		int percent = (int) holder.getDownloadProgress();
		// The seek bar only moves forward: at 40, a reported 30.0 is ignored and 55.9 sets it to
		// 55.
		if (holder.seekBar.getProgress() < percent) {
			holder.seekBar.setProgress(percent);
			holder.updateElapsedTime();
		}
	}

	@Override
	protected final void onMoveToFail(AudioViewHolder holder) {
		holder.updateViewState();
	}

	@Override
	protected final void onMoveToOk(AudioViewHolder holder) {
		holder.hideProgressWheel(holder);
	}
}
