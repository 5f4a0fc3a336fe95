/*
 * Extends the default item animator so that change notifications carrying BsRecyclerPayload items
 * play custom animations on the holder already on screen. recordPreLayoutInformation wraps the
 * payloads in a PayloadAnimationInfo. animateChange reads them back, starts the matching animator
 * and records it in pendingAnimations keyed by holder, then hands the unwrapped info to the
 * superclass. Listener classes remove the entry and dispatch the finish callbacks when an
 * animation ends. endAnimation and endAnimations cancel the recorded animators before the
 * superclass ends its own.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatItemAnimator extends DefaultItemAnimator {

	/**
	 * Keeps one animator per holder: put replaces an earlier entry, so only the latest animator
	 * for a holder is cancelled by endAnimation.
	 */
	Map<RecyclerView.ViewHolder, Animator> pendingAnimations = new HashMap<>();
	/**
	 * Shared by the three thumbnail animators of the media status case, so the fade and both
	 * scales start slowly and speed up.
	 */
	private static final AccelerateInterpolator INTERPOLATOR = new AccelerateInterpolator();

	@Override
	public final boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
		return super.animateRemove(viewHolder);
	}

	@Override
	public final boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
		return super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
	}

	// always reuse the updated holder so payload animations run on it
	@Override
	public final boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
		return true;
	}

	@Override
	public final boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
		return true;
	}

	// wraps the pre-layout info together with any BsRecyclerPayload items of a change
	@Override
	public final ItemHolderInfo recordPreLayoutInformation(RecyclerView.State state, RecyclerView.ViewHolder viewHolder, int changeFlags, List<Object> payloads) {
		ItemHolderInfo itemInfo = super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);

		ArrayList<BsRecyclerPayload> payloadList = new ArrayList<>(payloads.size());
		// Payloads are collected only when changeFlags is FLAG_CHANGED (2). Other flags keep the superclass info
		// unchanged.
		if (changeFlags == FLAG_CHANGED) {
			for (Object item : payloads) {
				if (item instanceof BsRecyclerPayload) {
					payloadList.add((BsRecyclerPayload) item);
				}
			}

			// With no BsRecyclerPayload found, the superclass info is returned as is and
			// animateChange takes the default path.
			if (payloadList.size() > 0) {
				AppUtils.logDebug();
				itemInfo = new PayloadAnimationInfo(itemInfo, payloadList);
			}
		}

		return itemInfo;
	}

	@SuppressWarnings("WrongConstant")
	@Override
	public final boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
		// Only wrapped info triggers payload animations; any other info goes straight to the
		// default change animation.
		if (preInfo instanceof PayloadAnimationInfo) {
			PayloadAnimationInfo info = (PayloadAnimationInfo) preInfo;

			// Precondition: a holder that received payloads must be a ChatMessageViewHolder, or
			// this cast throws ClassCastException.
			ChatMessageViewHolder holder = (ChatMessageViewHolder) oldHolder;
			for (BsRecyclerPayload item : info.payloads) {
				switch (item.type) {
				case "ANIMATE_SHOW_FAIL_LAYOUT": {

					new StringBuilder("ChatItemAnimator.animateChange() --> ANIMATE_SHOW_FAIL_LAYOUT MessgeID").append(holder.message.messageLocalId);
					AppUtils.logDebug();
					AppUtils.logDebug();
					// Bubble offset at which the fail icon shows; it depends on whether the
					// message is incoming.
					int iconViewOffset = holder.chatMessageView.getFailIconOffset(holder.message.isIncomingMessage());

					// A repeated payload starts nothing when the bubble view is already at that
					// offset and the icon is visible.
					if (holder.bubbleView.getTranslationX() != iconViewOffset
							|| holder.iconView.getVisibility() != View.VISIBLE) {

						// The slide starts from the container's current translation, so an
						// interrupted slide continues from where it stopped.
						Animator bubbleAnim = ObjectAnimator.ofFloat(holder.bubbleContainer, "translationX",
								holder.bubbleContainer.getTranslationX(), iconViewOffset);
						Animator statusIconAnim = ObjectAnimator.ofFloat(holder.iconView, "alpha", 0.0f, 1.0f);
						AnimatorSet set = new AnimatorSet();
						set.playTogether(statusIconAnim, bubbleAnim);
						set.setDuration(getChangeDuration());
						set.addListener(new IncomingFadeAnimatorListener(this, holder, iconViewOffset));
						set.start();
						pendingAnimations.put(holder, set);
					}
				}
				break;

				case "ANIMATE_HIDE_FAIL_LAYOUT": {
					AppUtils.logDebug();
					// Runs unless the bubble view is already at 0 and the icon is INVISIBLE.
					if (holder.bubbleView.getTranslationX() != 0 || holder.iconView.getVisibility() != View.INVISIBLE) {
						Animator bubbleAnim = ObjectAnimator.ofFloat(holder.bubbleContainer, "translationX", 0.0f);
						Animator statusIconGoneAnim = ObjectAnimator.ofFloat(holder.iconView, "alpha", 0.0f);
						statusIconGoneAnim.setDuration(getChangeDuration());
						bubbleAnim.setDuration(getChangeDuration());
						AnimatorSet set = new AnimatorSet();
						set.playTogether(statusIconGoneAnim, bubbleAnim);
						set.setDuration(getChangeDuration());
						set.addListener(new OutgoingFadeAnimatorListener(this, holder));
						set.start();
						pendingAnimations.put(holder, set);
					}

				}
				break;

				case "media_status_changed": {
					int drawableID = item.resourceId;
					// A resource id of 0 or less starts no animation; only an error is logged.
					if (drawableID > 0) {
						AnimatorSet mediaStatusAnimator = new AnimatorSet();

						Animator fadeInAnim = ObjectAnimator.ofFloat(holder.thumbnailView, "alpha", 0.2f, 1.0f);
						Animator scaleXAnim = ObjectAnimator.ofFloat(holder.thumbnailView, "scaleX", 0.2f, 1.0f);
						Animator scaleYAnim = ObjectAnimator.ofFloat(holder.thumbnailView, "scaleY", 0.2f, 1.0f);

						fadeInAnim.setInterpolator(INTERPOLATOR);
						fadeInAnim.setDuration(getChangeDuration());
						scaleXAnim.setInterpolator(INTERPOLATOR);
						scaleXAnim.setDuration(getChangeDuration());
						scaleYAnim.setInterpolator(INTERPOLATOR);
						scaleYAnim.setDuration(getChangeDuration());

						// The listener sets the new image when the set starts, so it grows in from
						// 20% alpha and size. The set has no duration of its own, so each child
						// keeps getChangeDuration().
						mediaStatusAnimator.addListener(new ImageStatusAnimatorListener(this, holder, drawableID));
						mediaStatusAnimator.playTogether(fadeInAnim, scaleXAnim, scaleYAnim);
						mediaStatusAnimator.start();
						pendingAnimations.put(holder, mediaStatusAnimator);
					} else {
						AppUtils.logError();
					}
				}
				break;

				case "ANIMATE_AUDIO_PLAY_BUTTON":
					// The audio cases act only on an AudioViewHolder; other holders ignore them.
					if (holder instanceof AudioViewHolder) {
						animateAudioButton((AudioViewHolder) holder, true);
					}
					break;

				case "ANIMATE_AUDIO_PAUSE_BUTTON":
					if (holder instanceof AudioViewHolder) {
						animateAudioButton((AudioViewHolder) holder, false);
					}
					break;

				case "ANIMATE_AUDIO_PROGRESS_CHANGED":
					if (holder instanceof AudioViewHolder) {
						AudioViewHolder audioHolder = (AudioViewHolder) holder;
						// Same forward-only update as AudioPayloadHandler.onProgressChanged: a bar
						// at 40 ignores 30 and moves to 55 on 55.
						int percent = (int) audioHolder.getDownloadProgress();
						if (audioHolder.seekBar.getProgress() < percent) {
							audioHolder.seekBar.setProgress(percent);
							audioHolder.updateElapsedTime();
						}
					}
					break;
				}
			}

			// The superclass reads positions from the pre-layout info, so it gets the recorded
			// delegate rather than the wrapper, whose own fields were never set.
			return super.animateChange(oldHolder, newHolder, info.delegate, postInfo);
		} else {
			return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
		}
	}

	@Override
	public final void endAnimation(RecyclerView.ViewHolder item) {
		// Cancelling runs the listener's cancel callback, which restores the views, before the
		// superclass ends its own animation for the holder.
		if (pendingAnimations.containsKey(item)) {
			pendingAnimations.get(item).cancel();
			pendingAnimations.remove(item);
		}
		super.endAnimation(item);
	}


	/**
	 * Sets play_audio when play is true and play_audio_outgoing when it is false, then fades the
	 * icon in from 0 over the change duration.
	 */
	private void animateAudioButton(AudioViewHolder holder, boolean play) {
		holder.playIcon.setImageResource(play ? R.drawable.play_audio : R.drawable.play_audio_outgoing);
		final ObjectAnimator audioButtonAnim =  ObjectAnimator.ofFloat(holder.playIcon, "alpha", 0.0f, 1.0f);
		audioButtonAnim.setDuration(getChangeDuration());
		audioButtonAnim.addListener(new AudioProgressAnimatorListener(this, holder));
		audioButtonAnim.start();
		pendingAnimations.put(holder, audioButtonAnim);
	}

	@Override
	public final void endAnimations() {
		// cancelling runs the listeners, which remove their entries from the map
		for (Animator anim : new ArrayList<>(pendingAnimations.values())) {
			anim.cancel();
		}
		// Drops any entry that a listener did not remove.
		pendingAnimations.clear();
		super.endAnimations();
	}
}
