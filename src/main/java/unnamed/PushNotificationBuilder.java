/*
 * Mutable builder for NotificationData with defaults filled in: accent color, the default
 * notification sound and an intent to InboxActivity. Callers adjust the intent and style, then
 * build() snapshots the fields.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.solberen.blindspot.activities.InboxActivity;

public final class PushNotificationBuilder {
    public final String text;
    public final int id;
    public Intent intent;
    public NotificationCompat.Style style = null;
    public int colorResId = R.color.notification_accent;
    public Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    public PushNotificationBuilder(Context context, String text, int id) {
        this.text = text;
        this.id = id;
        this.intent = new Intent(context, InboxActivity.class);
        this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * A null intent keeps the default. A given intent is changed in place so it starts a new task
     * and clears the existing one.
     */
    public final PushNotificationBuilder setIntent(Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.intent = intent;
        }
        return this;
    }

    public final NotificationData build() {
        return new NotificationData(this);
    }
}
