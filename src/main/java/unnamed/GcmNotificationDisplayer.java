/*
 * Entry point for an incoming push: displayMessage picks a MessageDisplayer by operation code, and
 * that displayer later calls back onResult, which turns the NotificationData into a system
 * notification. The round trip is synchronous, or asynchronous when MessageNotifier must fetch a
 * session from the server. Nothing is shown without auth tokens, for a null message, or for data
 * lacking an intent or text.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.models.ServerMessage;

public final class GcmNotificationDisplayer implements ResultListener2 {
    public final MessageParser parser = new MessageParser();
    private final Context context;

    public GcmNotificationDisplayer(Context context) {
        this.context = context;
    }

    public final void displayMessage(ServerMessage messageObj) {
        if (AppUtils.hasAuthTokens(this.context)) {
            if (messageObj != null) {
                // Messages flagged onlyShowOnBackground are dropped while any activity is visible
                // (visibleActivityCount above 0), so they reach the user only when the app is in
                // the background.
                if (messageObj.onlyShowOnBackground && BSApplication.visibleActivityCount > 0) {
                    new StringBuilder("GcmNotificationDisplayer.onMessageReceived() --> called when UI is visible, ignoring push with messageObj: ").append(messageObj.toString());
                    AppUtils.logError();
                    return;
                }
                MessageDisplayer messageDisplayer;
                Context context = this.context;
                // Operation code 5 is the contact case; every other code, including unknown ones,
                // goes to MessageNotifier.
                switch (messageObj.operationCode) {
                    case 5:
                        messageDisplayer = new ContactNotificationDisplayer(context);
                        break;
                    default:
                        messageDisplayer = new MessageNotifier(context);
                        break;
                }
                messageDisplayer.display(messageObj, this);
            }
        }
    }

    @Override
    public final void onResult(NotificationData dataObj) {
        int id = dataObj.id;
        // MessageNotifier leaves the text empty for a lone message whose
        // shouldSendToGcmWhenSocketIsClosed() is false, so this check is what suppresses that
        // message.
        if (dataObj.intent != null && !TextUtils.isEmpty(dataObj.text)) {
            NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // FLAG_ONE_SHOT lets the PendingIntent fire once. The random request code usually
            // differs from earlier ones, so Android does not hand back an older matching
            // PendingIntent with its stale extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, AppUtils.randomUpTo(1000), dataObj.intent, PendingIntent.FLAG_ONE_SHOT);
            Resources res = this.context.getResources();
            NotificationCompat.Builder base = new NotificationCompat.Builder(this.context)
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setContentTitle(res.getString(R.string.app_name));
            base.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.notification_large_icon));
            NotificationCompat.Builder text = base.setContentText(dataObj.text);
            text.setColor(ContextCompat.getColor(this.context, dataObj.colorResId));
            NotificationCompat.Builder builder = text.setVibrate(Timings.RETRY_DELAYS_MS).setAutoCancel(true).setSound(dataObj.sound);
            builder.setContentIntent(pendingIntent);
            if (dataObj.style != null) {
                builder.setStyle(dataObj.style);
            }
            // The id from the data decides replacement: a notification with the same id overwrites
            // the one shown, as happens with MessageNotifier's fixed 1.
            manager.notify(id, builder.build());
        }
    }
}
