package unnamed;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.FullscreenPhotoActivity;

public final class PhotoPageChangeListener implements PageChangeListener {
    final FullscreenPhotoActivity activity;

    public PhotoPageChangeListener(FullscreenPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // The buttons update before the counter is refreshed, and one swipe event is tracked for
        // each selected page.
        this.activity.updateNavigationButtons(position);
        FullscreenPhotoActivity.refreshCounter(this.activity);
        Analytics.track((new AnalyticsEvent2(EventCodes.MEDIA_SWIPES, BSApplication.getInstance())).build());
    }
}
