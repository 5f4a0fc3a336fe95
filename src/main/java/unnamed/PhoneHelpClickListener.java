/*
 * Explains why a phone number is needed when the help link on the join screen is tapped. It logs
 * an analytics event and shows a dialog with a bold title, the help message, and an OK button.
 */
package unnamed;

import com.solberen.blindspot.R;
import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.join_flow.JoinActivity;

public final class PhoneHelpClickListener
        implements View.OnClickListener {

    final JoinActivity activity;

    public PhoneHelpClickListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.WHY, BSApplication.getInstance()).build());
        JoinActivity.getDialogsAlt(activity);
        JoinActivity joinActivity = activity;
        // The whole dialog is built in one chain and shown through showDialogSafely; the OK button
        // is wired to a CloseDismissListener.
        DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(joinActivity).setTitle(DialogFactory.boldText(joinActivity.getString(R.string.phone_help_title))).setMessage(joinActivity.getString(R.string.phone_help_message)).setPositiveButton(joinActivity.getString(R.string.ok), new CloseDismissListener()).create());
    }
}
