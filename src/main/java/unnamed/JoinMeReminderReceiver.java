/*
 * Broadcast receiver that posts the join reminder, which leads to ActivateCodeActivity with the
 * push_arrived extra. Title and text come from the reminder service's resources and the sound is
 * its pluck raw resource. LED blinking is set except on Samsung devices, and vibration only when
 * the result extras flag .EXTRA_IS_ALIVE.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;
import com.solberen.blindspot.service.JoinMeReminderService;

public final class JoinMeReminderReceiver extends BroadcastReceiver {
    private final Context context;
    private final JoinMeReminderService reminderService;

    public JoinMeReminderReceiver(JoinMeReminderService reminderService, Context context) {
        this.reminderService = reminderService;
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent bgIntent) {
        // getResultExtras(true) creates an empty bundle when none was set, so a missing flag reads
        // as false instead of failing.
        boolean isAlive = getResultExtras(true).getBoolean(".EXTRA_IS_ALIVE", false);
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 for this
        // activity, so the new push_arrived extra is the one delivered.
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, ActivateCodeActivity.class).putExtra("push_arrived", true), PendingIntent.FLAG_CANCEL_CURRENT);
        String title = this.reminderService.getString(R.string.app_name);
        String message = this.reminderService.getString(R.string.join_me_reminder_message);
        // An android.resource URI built from the package name and the raw resource id points the
        // notification at a sound packaged with the app.
        Uri soundUri = Uri.parse("android.resource://" + this.reminderService.getPackageName() + "/" + R.raw.pluck);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.small_ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setStyle(new TextBuilder().setText(message));
        builder.setContentIntent(intent);
        builder.setSound(soundUri);
        if (!"samsung".equals(Build.MANUFACTURER.toLowerCase())) {
            // Lights are enabled only when both durations are nonzero; setLights clears the bit
            // first, so an earlier setting never carries over.
            builder.setLights(0xFF3B5998, //Set led blink
                    this.reminderService.getResources().getInteger(R.integer.led_on_ms),
                    this.reminderService.getResources().getInteger(R.integer.led_off_ms));
        }
        if (isAlive) {
            // Android reads this pattern as: wait 1000 ms, vibrate 500 ms, wait 1000 ms, vibrate
            // 500 ms.
            builder.setVibrate(new long[]{1000, 500, 1000, 500});
        }
        // Fixed id 40 makes each reminder replace the previous one instead of stacking.
        notificationManager.notify(40, builder.build());
    }
}
