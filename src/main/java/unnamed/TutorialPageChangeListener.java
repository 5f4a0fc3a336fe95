/*
 * Keeps the tutorial logo in step with the pager. Each selected page swaps in its own logo
 * drawable and reports its position for tracking.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.solberen.blindspot.activities.join_flow.TutorialActivity;

public final class TutorialPageChangeListener
        extends ViewPager.SimpleOnPageChangeListener {

    final TutorialActivity activity;

    public TutorialPageChangeListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        ImageView logoImage = TutorialActivity.getLogoImage(activity);
        int logoResId = 0;
        // Positions start at zero, so page 0 hits case 1 and shows logo 1. A position outside 0 to
        // 2 matches no case and leaves logoResId at 0.
        switch (position + 1) {
            case 1:
                logoResId = R.drawable.tutorial_logo_1;
                break;
            case 2:
                logoResId = R.drawable.tutorial_logo_2;
                break;
            case 3:
                logoResId = R.drawable.tutorial_logo_3;
                break;
        }
        logoImage.setImageResource(logoResId);
        TutorialActivity.trackPageView(position);
    }
}
