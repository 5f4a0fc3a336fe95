/*
 * Builds chat notifications that accumulate: each posted text joins the static pendingTexts list,
 * and the notification, always id 1, shows either the single text or a count. display resolves the
 * session from the local sessions table, or else from the server via SessionLookupCallback. Both
 * paths meet in postNotification, which hands the result to the listener.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageNotifier implements MessageDisplayer {
    /**
     * Shared by every instance and thread. This class only adds to the list, and its size drives
     * the text and style chosen.
     */
    public static final CopyOnWriteArrayList<String> pendingTexts = new CopyOnWriteArrayList();
    private Context context;
    private final NotificationHelper helper;
    boolean shouldOpenChat;
    private SessionResolver2 sessionRepository;
    private SessionResolver contactRepository;

    public MessageNotifier(Context context) {
        this.context = context;
        this.sessionRepository = new SessionResolver2(this.context);
        this.helper = new NotificationHelper();
        this.contactRepository = new SessionResolver(context);
    }

    private NotificationCompat.Style buildStyle(String text) {
        // The style follows the count: 2 to 4 texts give one line each, and 1 gives the app-titled
        // base style. A count of 0, or 5 or more, gives null, so GcmNotificationDisplayer sets no
        // style and only the count text shows.
        if (pendingTexts.size() < 5) {
            if (pendingTexts.size() > 1) {
                TextBuilder2 textStyle = new TextBuilder2();
                Iterator<String> it = pendingTexts.iterator();
                while (it.hasNext()) {
                    textStyle.append(it.next());
                }
                return textStyle;
            } else if (pendingTexts.size() == 1) {
                return NotificationHelper.createBaseNotification(this.context, text);
            }
        }
        return null;
    }

    @Override
    public final void display(ServerMessage messageObj, ResultListener2 listener) {
        Session session = null;
        // Without a server session id nothing happens and the listener is never called, so no
        // notification appears.
        if (!TextUtils.isEmpty(messageObj.sessionServerId)) {
            Session sessionFromDB;
            SessionResolver2 sessionResolver2 = this.sessionRepository;
            String string = messageObj.sessionServerId;
            String[] strArr = new String[]{string};
            Cursor cursor = sessionResolver2.database.query("sessions", null, "server_session_id =?", strArr, null, null, null);
            // A null cursor or no matching row leaves session null, which sends the lookup to the
            // server.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    sessionFromDB = new Session(cursor);
                } else {
                    sessionFromDB = null;
                }
                cursor.close();
                session = sessionFromDB;
            }
            if (session != null) {
                postNotification(session, messageObj, listener);
            } else {
                // The server path is asynchronous; SessionLookupCallback later calls
                // postNotification with the fetched session.
                this.sessionRepository.fetchSessionFromServer(messageObj, new SessionLookupCallback(this, messageObj, listener));
            }
        }
    }

    final void postNotification(Session session, ServerMessage messageObj, ResultListener2 listener) {
        this.shouldOpenChat = true;
        Session session2;
        // Codes 1, 40, 41, 42 and 50 keep shouldOpenChat true, and for them a missing session is
        // created locally from the message.
        switch (messageObj.operationCode) {
            case 1:
            case 40:
            case 41:
            case 42:
            case 50:
                if (session == null) {
                    session2 = this.sessionRepository.createSessionForIncomingMessage(messageObj);
                } else {
                    session2 = session;
                }
                break;
            default:
                session2 = session;
                this.shouldOpenChat = false;
                break;
        }
        // The text is added before counting, so the first message gives size 1 and the second
        // switches to the count text.
        pendingTexts.add(messageObj.text);
        String text = "";
        // For example, three pending texts format push_chat_new_messages_count with 3. A lone
        // message keeps its text only if shouldSendToGcmWhenSocketIsClosed() is true; otherwise
        // the text stays empty and nothing gets posted.
        if (pendingTexts.size() > 1) {
            text = this.context.getResources().getString(R.string.push_chat_new_messages_count, new Object[]{Integer.valueOf(pendingTexts.size())});
        } else if (messageObj.shouldSendToGcmWhenSocketIsClosed()) {
            text = messageObj.text;
        }
        PushNotificationBuilder builder = new PushNotificationBuilder(this.context, text, 1);
        Context context = this.context;
        String str = text;
        Intent intent = new Intent(context, InboxActivity.class);
        intent.setAction("action_start_from_push_clicked");
        intent.putExtra(".EXTRA_FROM_NOTIFICATION", true);
        // Only a lone chat message with a session opens the chat directly; every other case opens
        // the inbox with the chat flag false.
        if (pendingTexts.size() == 1) {
            if (this.shouldOpenChat && session2 != null) {
                intent.putExtra(".EXTRA_SHOULD_OPEN_CAHT_ACTIVITY", true);
                intent.putExtra("bs_session", session2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PushNotificationBuilder intent2 = builder.setIntent(intent);
                intent2.style = buildStyle(str);
                listener.onResult(intent2.build());
                return;
            }
            intent.putExtra(".EXTRA_SHOULD_OPEN_CAHT_ACTIVITY", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PushNotificationBuilder intent22 = builder.setIntent(intent);
            intent22.style = buildStyle(str);
            listener.onResult(intent22.build());
            return;
        }
        intent.putExtra(".EXTRA_SHOULD_OPEN_CAHT_ACTIVITY", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PushNotificationBuilder intent222 = builder.setIntent(intent);
        intent222.style = buildStyle(str);
        listener.onResult(intent222.build());
    }
}
