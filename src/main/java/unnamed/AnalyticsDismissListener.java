package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.solberen.blindspot.BSApplication;

/**
 * Dismisses first, then reports TERMS_CANCEL to analytics.
 */
public final class AnalyticsDismissListener implements OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        ErrorMessage message = new ErrorMessage(ErrorCode.TERMS_CANCEL, BSApplication.getInstance());
        Analytics.track(message.build());
    }

}
