/*
 * Closes the dialog when its button is pressed, then sends a terms-cancel analytics event built
 * with the application instance.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.solberen.blindspot.BSApplication;

public final class AnalyticsDismissListener implements OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Dismissal happens before the event is built, so the dialog is already closed if
        // reporting fails.
        AnalyticsEvent.Builder message = new AnalyticsEvent.Builder(EventCodes.TERMS_CANCEL, BSApplication.getInstance());
        AnalyticsLib.sendAnalyticsEvent(message.build());
    }

}
