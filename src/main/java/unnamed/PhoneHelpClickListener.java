package unnamed;

import com.solberen.blindspot.R;
import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.join_flow.JoinActivity;

/**
 * Help link handler: logs the WHY event, then shows a bold-titled message dialog whose only button
 * closes it.
 */
public final class PhoneHelpClickListener
        implements View.OnClickListener {

    final JoinActivity activity;

    public PhoneHelpClickListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.WHY, BSApplication.getInstance()).build());
        JoinActivity.getDialogsAlt(activity);
        JoinActivity localJoinActivity = activity;
        DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(localJoinActivity).setTitle(DialogFactory.boldText(localJoinActivity.getString(R.string.phone_help_title))).setMessage(localJoinActivity.getString(R.string.phone_help_message)).setPositiveButton(localJoinActivity.getString(R.string.ok), new CloseDismissListener()).create());
    }
}
