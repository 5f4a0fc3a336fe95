/*
 * Immutable snapshot of a PushNotificationBuilder's fields, made by its build().
 * GcmNotificationDisplayer reads these fields to post the notification.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public final class NotificationData {
    public final int id;
    public final Intent intent;
    public final int colorResId;
    public final Uri sound;
    public final String text;
    public final NotificationCompat.Style style;

    NotificationData(PushNotificationBuilder builder) {
        this.text = builder.text;
        this.id = builder.id;
        this.style = builder.style;
        this.colorResId = builder.colorResId;
        this.sound = builder.sound;
        // This is the builder's own Intent object, not a copy.
        this.intent = builder.intent;
    }
}
