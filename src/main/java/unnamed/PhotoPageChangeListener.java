/*
 * Keeps the fullscreen gallery in step with paging. For each newly selected page, it updates the
 * navigation buttons for that position, refreshes the counter and sends a media-swipe analytics
 * event.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.support.v4.view.ViewPager;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.FullscreenPhotoActivity;

public final class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final FullscreenPhotoActivity activity;

    public PhotoPageChangeListener(FullscreenPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // Only onPageSelected is overridden; the scroll and state callbacks keep
        // SimpleOnPageChangeListener's empty defaults.
        this.activity.updateNavigationButtons(position);
        FullscreenPhotoActivity.updateCounter(this.activity);
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.MEDIA_SWIPES, BSApplication.getInstance()).build());
    }
}
