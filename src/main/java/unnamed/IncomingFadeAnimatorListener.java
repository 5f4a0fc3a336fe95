package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener for the show-fail-layout animation. The alpha field holds the bubble offset passed in
 * by ChatItemAnimator.
 */
final class IncomingFadeAnimatorListener extends AnimatorListenerAdapter {

	final ChatItemAnimator animator;
	final ChatMessageViewHolder holder;
	final int alpha;

	IncomingFadeAnimatorListener(ChatItemAnimator animator, ChatMessageViewHolder holder, int alpha) {
		this.animator = animator;
		this.holder = holder;
		this.alpha = alpha;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		// The icon is made visible at start so its fade-in from 0 can be seen.
		holder.iconView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		super.onAnimationCancel(animation);
		holder.iconView.setAlpha(1f);
		// On cancel that offset goes to setTranslationX as a float, and the icon is left visible.
		holder.iconView.setTranslationX((float) alpha);
		holder.iconView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		holder.iconView.setAlpha(1f);
		holder.iconView.setVisibility(View.VISIBLE);

		// Here dispatchAnimationFinished runs before the entry is removed, unlike the other listeners.
		animator.dispatchAnimationFinished(holder);

		animator.pendingAnimations.remove(holder);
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
