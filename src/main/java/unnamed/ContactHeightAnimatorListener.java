package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ContactActivity activity;
    final int targetHeight;

    public ContactHeightAnimatorListener(ContactActivity activity, int targetHeight) {
        this.activity = activity;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, or this cast throws.
        int height = ((Integer)animator.getAnimatedValue()).intValue();
        ViewGroup.LayoutParams layoutParams = ContactActivity.getHeaderView(this.activity).getLayoutParams();
        // A header the list never laid out (its first load removed it before the first frame) has
        // no params and nothing to shrink.
        if(layoutParams == null) {
            return;
        }
        layoutParams.height = height;
        ContactActivity.getHeaderView(this.activity).setLayoutParams(layoutParams);
        // Once collapsed, drop the header and restore its height for later reuse
        if(height == 0) {
            ContactActivity.getStickyListView(this.activity).removeHeaderView(ContactActivity.getHeaderView(this.activity));
            // For example, with targetHeight 120 the frames 120, 60 and 0 end with the header
            // removed and its params set back to 120.
            layoutParams.height = this.targetHeight;
        }

    }
}
