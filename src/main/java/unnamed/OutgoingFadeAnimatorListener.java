/*
 * Finishes the hide-fail-layout animation. On cancel the icon is forced to alpha 0, no translation
 * and INVISIBLE. On end it is made INVISIBLE, its pendingAnimations entry is removed and the
 * finish is dispatched.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class OutgoingFadeAnimatorListener extends AnimatorListenerAdapter {

	final ChatItemAnimator animator;
	final ChatMessageViewHolder holder;

	OutgoingFadeAnimatorListener(ChatItemAnimator animator, ChatMessageViewHolder holder) {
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
		holder.iconView.setAlpha(0f);
		holder.iconView.setTranslationX(0f);
		holder.iconView.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		holder.iconView.setVisibility(View.INVISIBLE);
		animator.pendingAnimations.remove(holder);
		animator.dispatchAnimationFinished(holder);
		// An entry found here was stored again for this holder during dispatch, so the error is
		// logged and the overall finish is withheld.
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
