/*
 * Dismisses the dialog, then sends the INVITE_NO analytics event built with the application
 * instance.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.DialogInterface;

import com.solberen.blindspot.BSApplication;

public final class TrackedDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissal comes first, so the dialog closes even if sending the event fails.
        dialog.dismiss();

        final AnalyticsEvent.Builder message = new AnalyticsEvent.Builder(EventCodes.INVITE_NO, BSApplication.getInstance());
        AnalyticsLib.sendAnalyticsEvent(message.build());
    }
}
