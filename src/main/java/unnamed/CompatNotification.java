/*
 * Holds notification values behind BaseNotification's getters, and each getter returns its field
 * as is. Callers set number, contentTitle and contentIntent directly because they are public;
 * actions and extras are private, and nothing in this class assigns them.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

public final class CompatNotification extends BaseNotification {
    public static final NotificationCreator CREATOR = new NoOpUploadListener();
    private ActionSpec[] actions;
    public int number;
    public CharSequence contentTitle;
    public PendingIntent contentIntent;
    private Bundle extras;

    @Override
    public final Action[] getActions() {
        return this.actions;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }

    @Override
    public final CharSequence getContentTitle() {
        return this.contentTitle;
    }

    @Override
    public final PendingIntent getContentIntent() {
        return this.contentIntent;
    }

    @Override
    public final Bundle getExtras() {
        return this.extras;
    }
}
