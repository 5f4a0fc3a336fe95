/*
 * Builds the notification for a server message about a contact and hands it to the listener
 * synchronously. When the message carries a nickname, the contact's phone and best display name go
 * into an intent that opens the chat. Without a nickname, the notification keeps the builder's
 * default inbox intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.models.ServerMessage;

public final class ContactNotificationDisplayer implements MessageDisplayer {
    private final Context context;
    private final SessionResolver contactRepository;
    private final NotificationHelper helper = new NotificationHelper();

    public ContactNotificationDisplayer(Context context) {
        this.context = context;
        this.contactRepository = new SessionResolver(context);
    }

    @Override
    public final void display(ServerMessage messageObj, ResultListener2 listener) {
        // A nickname marks a contact message, and one without a phone cannot form a Contact. Such
        // a message is logged and the listener is never called.
        if (!TextUtils.isEmpty(messageObj.nickname)) {
            if (TextUtils.isEmpty(messageObj.newUserPhone)) {
                AppUtils.logError();
                return;
            }
            String phone = messageObj.newUserPhone;
            // A name stored for the phone wins over the sender's nickname, which is used only when
            // the lookup returns empty.
            String name = ContactNameLookup.lookupDisplayName(phone);
            if (TextUtils.isEmpty(name)) {
                name = messageObj.nickname;
            }
            listener.onResult(buildNotification(messageObj, new Contact(phone, name, "", "")));
            return;
        }
        listener.onResult(buildNotification(messageObj, (Contact) null));
    }

    private NotificationData buildNotification(ServerMessage messageObj, Contact contactObj) {
        // The id is random in 0..1023 (Math.random() is below 1.0, times 1024, truncated), so
        // these notifications usually stack instead of replacing each other, unlike
        // MessageNotifier's fixed id 1.
        PushNotificationBuilder builder = new PushNotificationBuilder(this.context, messageObj.text, (int) (Math.random() * 1024.0d));
        builder.style = NotificationHelper.createBaseNotification(this.context, messageObj.text);
        if (contactObj != null) {
            builder.setIntent(new Intent(this.context, InboxActivity.class).putExtra(".EXTRA_SHOULD_OPEN_CAHT_ACTIVITY", true).putExtra("EXTRA_CONTACT_DATA", contactObj));
        }
        return builder.build();
    }
}
