package unnamed;

import android.content.DialogInterface;

import com.solberen.blindspot.BSApplication;

/**
 * Dismisses first, then reports INVITE_NO to analytics.
 */
public final class TrackedDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        final ErrorMessage message = new ErrorMessage(ErrorCode.INVITE_NO, BSApplication.getInstance());
        Analytics.track(message.build());
    }
}
