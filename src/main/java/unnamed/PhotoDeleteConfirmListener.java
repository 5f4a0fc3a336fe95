/*
 * Handles a click on its dialog, whichever button was pressed, since which is ignored. The
 * activity deletes the current message, and then a delete-media analytics event is sent.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.DialogInterface;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.FullscreenPhotoActivity;

public final class PhotoDeleteConfirmListener implements DialogInterface.OnClickListener {
    final FullscreenPhotoActivity activity;

    public PhotoDeleteConfirmListener(FullscreenPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FullscreenPhotoActivity.deleteCurrentMessage(this.activity);
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.DELETE_MEDIA, BSApplication.getInstance()).build());
    }
}
