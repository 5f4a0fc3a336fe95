package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.DialogInterface;

import com.solberen.blindspot.BSApplication;

final class FlagOptionsClickListener implements DialogInterface.OnClickListener {
    final FlagOptionsDialog dialog;

    FlagOptionsClickListener(FlagOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Every row sends its analytics event first. Row 4 is the last case, so it needs no break.
        switch (i) {
            case 0: {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.FLAG_ABUSIVE, BSApplication.getInstance()).build());
                break;
            }
            case 1: {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.FLAG_INAPPROPRIATE, BSApplication.getInstance()).build());
                break;
            }
            case 2: {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.FLAG_SEXUALLY_203, BSApplication.getInstance()).build());
                break;
            }
            case 3: {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.FLAG_SEXUALLY_204, BSApplication.getInstance()).build());
                break;
            }
            case 4: {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.FLAG_CANCEL, BSApplication.getInstance()).build());
            }
        }

        // Row 4 only closes the dialog. Other rows report a flag one above the row index, e.g. row
        // 0 gives flag 1 and row 3 gives flag 4, to the listener when the dialog still has one (it
        // is a field only, so a recreated dialog has none).
        if (i == 4) {
            dialog.dismissAllowingStateLoss();
        }
        else if (dialog.listener != null) {
            dialog.listener.onFlagSelected(i + 1, dialog.message);
        }

    }
}
