/*
 * Final step after validation. It connects the chat service and records the logged-in flag, then
 * opens the inbox as the root of a fresh task. Last, it removes the stored activation code and
 * country name.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.app.Activity;
import android.content.Intent;

import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.service.ChatService;

final class OpenInboxRunnable
        implements Runnable {

    final ValidationCompleteRunnable owner;

    OpenInboxRunnable(ValidationCompleteRunnable param) {
        super();
        owner = param;
    }

    @Override
    public final void run() {
        ChatService.connect(owner.activity);
        Activity activity = owner.activity;
        PreferenceHelper.putBoolean2(activity, "IS_LOGGED", true);
        Intent intent = new Intent(activity, InboxActivity.class);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.setFlags(268468224);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // The cleanup comes after navigation, so the activation code stays stored until the inbox
        // has been started. apply() commits the removals asynchronously.
        PreferenceHelper.getPreferences(owner.activity).edit().remove("ACTIVATION_CODE").remove("country_name").apply();
    }
}
