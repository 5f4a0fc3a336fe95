/*
 * Maps the tapped row of a MediaUploadDialog list to a duration code, sends an analytics event for
 * three of the rows, and passes the code to the dialog's listener.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.DialogInterface;

import com.solberen.blindspot.BSApplication;

final class MediaUploadClickListener implements DialogInterface.OnClickListener {
    final MediaUploadDialog dialog;

    MediaUploadClickListener(MediaUploadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Rows outside 0 to 5 keep this default of 1. Rows 0 and 2 to 5 pass their own index,
        // while row 1 passes 6.
        int duration = 1;
        switch (i) {
            case 0:
            {
                duration = 0;
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.GALLERY, BSApplication.getInstance()).build());
                break;
            }
            case 1:duration = 6; break;
            case 2:duration = 2;break;
            case 3:duration = 3; break;
            case 4:
            {
                duration = 4;
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.RECORD_AUDIO, BSApplication.getInstance()).build());
                break;
            }
            case 5:
            {
                duration = 5;
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.REVEAL_YOURSELF, BSApplication.getInstance()).build());
                break;
            }
        }
        // listener is not null-checked here; onAttach throws when it cannot supply one.
        dialog.listener.onDurationChanged(duration);
    }
}
