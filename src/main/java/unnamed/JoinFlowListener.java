/*
 * Accept handler for the terms dialog: reports a terms-agree analytics event, starts JoinActivity,
 * stores FIRST_TIME as false and finishes the hosting activity with a forward transition. The held
 * activity is both the source of the intent and the one finished; the dialog is not dismissed
 * here.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.view.WindowManager;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.join_flow.JoinActivity;

public final class JoinFlowListener implements OnClickListener {

    final Activity activity;

    public JoinFlowListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AnalyticsEvent.Builder message = new AnalyticsEvent.Builder(EventCodes.TERMS_AGREE, BSApplication.getInstance());
        AnalyticsLib.sendAnalyticsEvent(message.build());

        // Forces the current window out of fullscreen before the next screen starts.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        final Context context = activity;
        context.startActivity(new Intent(context, JoinActivity.class));
        // Written after JoinActivity is started but before this activity finishes.
        PreferenceHelper.putBoolean2(context, "FIRST_TIME", false);

        if (context instanceof Activity) {
            ((Activity) context).finish();
        }

        // Applied after both the start and the finish calls above.
        ActivityNavigator.applyForwardTransition(activity, true);
    }

}
