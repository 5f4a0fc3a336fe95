/*
 * Animation-end hook for the chat screen's scroll button. After the hide animation it sets the
 * button to GONE and resets its horizontal scale to 1, so a later show starts at full width.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.solberen.blindspot.activities.ChatActivity;

public final class HideAnimationListener extends AnimationListenerAdapter {
    final ChatActivity activity;

    public HideAnimationListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        ChatActivity.getScrollButton(activity).setVisibility(View.GONE);
        ChatActivity.getScrollButton(activity).setScaleX(1.0F);
    }
}
