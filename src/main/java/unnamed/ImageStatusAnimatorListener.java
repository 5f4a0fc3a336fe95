package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener for the media status scale-in. The drawable is set at start and again on cancel, so
 * either way the thumbnail shows imageResource.
 */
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
		lo.c(holder.thumbnailView, 1f);
		lo.r(holder.thumbnailView);
		lo.s(holder.thumbnailView);
		holder.thumbnailView.setImageResource(imageResource);
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// The entry is removed before e and before the check, so containsKey finds only an
		// animator stored again for this holder.
		animator.pendingAnimations.remove(holder);
		animator.e(holder);
		if (animator.pendingAnimations.containsKey(holder)) {
			AppUtils.startup();
			return;
		}

		AppUtils.shutdown();
		if (!animator.b()) {
			animator.e(holder);
			return;
		}
	}
}
