package com.solberen.blindspot.service.gcm;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.InboxActivity;

/**
 * Immutable parameters for a notification based on push notification.
 *
 * @param text  notification text to show
 * @param notificationId an integer id to identify the notification (used for clearing/replacing, etc)
 * @param style A Notification.Style object if enhanced styling is desired and supported
 * @param color color resource of the notification, R.color.bs_blue by default
 * @param soundUri notification tones uri
 * @param intent intent launched when the notification is clicked
 */
public class NotificationParams {
    public final String text;
    public final int notificationId;
    @Nullable
    public final NotificationCompat.Style style;
    @ColorRes
    public final int color;
    @NonNull
    public final Uri soundUri;
    @Nullable
    public final Intent intent;

    /**
     * Copies the builder's values, so later changes to the builder leave this instance as it is.
     */
    private NotificationParams(Builder builder) {
        this.text = builder.text;
        this.notificationId = builder.notificationId;
        this.style = builder.style;
        this.color = builder.color;
        this.soundUri = builder.soundUri;
        this.intent = builder.intent;
    }

    /**
     * Defaults are an InboxActivity launch, the bs_blue color, the default notification sound and
     * no style.
     */
    public static class Builder {
        @NonNull
        public final String text;
        public final int notificationId;
        public Intent intent;

        @Nullable
        public NotificationCompat.Style style = null;
        @ColorRes
        public int color = R.color.bs_blue;
        @NonNull
        public Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        public Builder(Context context, @NonNull String text, int notificationId) {
            this.text = text;
            this.notificationId = notificationId;
            // This default intent means a built instance always has a non-null intent.
            intent = new Intent(context, InboxActivity.class);
        }

        public Builder setIntent(Intent intent) {
            // A null argument is ignored and the previous intent is kept.
            if (intent != null) {
                this.intent = intent;
            }
            return this;
        }

        public Builder setStyle(@Nullable NotificationCompat.Style style) {
            // Null is allowed and means no expanded style.
            this.style = style;
            return this;
        }

        public Builder setColor(@ColorRes int color) {
            this.color = color;
            return this;
        }

        public Builder setUri(Uri soundUri) {
            this.soundUri = soundUri;
            return this;
        }

        public NotificationParams build() {
            return new NotificationParams(this);
        }
    }
}
