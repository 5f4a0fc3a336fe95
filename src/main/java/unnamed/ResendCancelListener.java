/*
 * Cancels the dialog, clears the stored resend start and marks join as not passed, then restarts
 * JoinActivity with the stored number and country and finishes the current activity with a fade.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.join_flow.JoinActivity;

public final class ResendCancelListener implements OnClickListener {

    final Activity activity;

    public ResendCancelListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        PreferenceHelper.getPreferences(activity).edit().remove("mm:resend:start").apply();
        // Stored as the string "false", not as a boolean.
        PreferenceHelper.putString2(activity, "PASSED_JOIN", Boolean.toString(false));

        // Stored preferences win and the current intent's extras are only defaults; those extras
        // must exist, since getExtras() is read before each preference lookup.
        activity.startActivity(new Intent(activity, JoinActivity.class).putExtra(".EXTRA_NUMBER",
                PreferenceHelper.getString2(activity, "USER_NUMBER", activity.getIntent().getExtras().getString(".EXTRA_NUMBER")))
            .putExtra(".EXTRA_COUNTRY_NAME",
                PreferenceHelper.getString2(activity, "COUNTRY_CODE", activity.getIntent().getExtras().getString(".EXTRA_COUNTRY_NAME"))));
        activity.finish();

        // The fade applies to the switch started and finished just above.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
