/*
 * Finishes the thumbnail pop-in of a media status change. The new image is set when the animation
 * starts. On cancel the view is restored to full alpha and scale with that image. At end, the
 * holder's entry is dropped from pendingAnimations and the item animator is told that the holder
 * has finished.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ImageStatusAnimatorListener extends AnimatorListenerAdapter {

	final ChatItemAnimator animator;
	final ChatMessageViewHolder holder;
	final int imageResource;

	ImageStatusAnimatorListener(ChatItemAnimator animator, ChatMessageViewHolder holder, int imageResource) {
		this.animator = animator;
		this.holder = holder;
		this.imageResource = imageResource;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		holder.thumbnailView.setImageResource(imageResource);
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		super.onAnimationCancel(animation);
		holder.thumbnailView.setAlpha(1f);
		holder.thumbnailView.setScaleX(1f);
		holder.thumbnailView.setScaleY(1f);
		holder.thumbnailView.setImageResource(imageResource);
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// The entry is removed before dispatchAnimationFinished and before the check, so containsKey finds only an
		// animator stored again for this holder.
		animator.pendingAnimations.remove(holder);
		animator.dispatchAnimationFinished(holder);
		if (animator.pendingAnimations.containsKey(holder)) {
			AppUtils.logError();
			return;
		}

		AppUtils.logDebug();
		// dispatchAnimationsFinished is sent only when the item animator reports that nothing else
		// is running.
		if (!animator.isRunning()) {
			animator.dispatchAnimationsFinished();
			return;
		}
	}
}
