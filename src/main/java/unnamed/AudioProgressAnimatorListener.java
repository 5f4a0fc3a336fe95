package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Finishes an audio button fade. On cancel the play icon is made fully opaque; on end the holder's
 * entry is dropped.
 */
final class AudioProgressAnimatorListener extends AnimatorListenerAdapter {

	final ChatItemAnimator animator;
	final AudioViewHolder holder;

	AudioProgressAnimatorListener(ChatItemAnimator animator, AudioViewHolder holder) {
		this.animator = animator;
		this.holder = holder;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		super.onAnimationCancel(animation);
		holder.playIcon.setAlpha(1f);
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// The entry is removed before dispatchAnimationFinished is called and before the check, so containsKey finds only
		// an animator stored again for this holder.
		animator.pendingAnimations.remove(holder);
		animator.dispatchAnimationFinished(holder);
		if (animator.pendingAnimations.containsKey(holder)) {
			AppUtils.logError();
			return;
		}

		AppUtils.logDebug();
		if (!animator.isRunning()) {
			animator.dispatchAnimationsFinished();
			return;
		}
	}
}
