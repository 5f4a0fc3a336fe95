/*
 * Sends app events as local broadcasts. Actions listed in getIdForAction go through sessionHandler
 * with a 20 ms delay under a per-action id, and all other actions are broadcast at once.
 * eventHandler must be set before any send, and sessionHandler before any listed action is sent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

public final class EventDispatcher {

    public static EventMessageHandler eventHandler;
    public static WeakHandler sessionHandler;

    public static void sendSessionOpened(Context context, Session session) {
        Intent intent = new Intent("EVENT.session_opened");
        // Putting a Session as an extra compiles only because Session is Parcelable or
        // Serializable.
        intent.putExtra("bs_session", session);
        fireEvent(context, intent);
    }

    public static void sendSessionReloadAll(Context context) {
        fireEvent(context, new Intent("EVENT.session_reload_all"));
        AppUtils.logDebug();
    }

    public static void sendRefreshWithText(Context context, MessageObj messageObj, String name) {
        BsRecyclerPayload payload = new PayloadBuilder(name).build();
        sendRefreshWithPayload(context, messageObj, payload);
    }

    public static void sendRefreshWithPayload(Context context, MessageObj messageObj, BsRecyclerPayload payload) {
        ArrayList<BsRecyclerPayload> changePayload = new ArrayList<>(1);
        changePayload.add(payload);
        sendRefreshDisplay(context, messageObj, changePayload);
    }

    public static void sendRefreshDisplay(Context context, MessageObj messageObj, ArrayList<BsRecyclerPayload> changePayload) {
        // A null message sends nothing. changePayload must not be null, and an empty list leaves
        // out the payload extra.
        if (messageObj != null) {
            Intent intent = new Intent("EVENT.refresh_display");
            intent.putExtra("temp_id", messageObj.messageLocalId);
            if (changePayload.size() > 0) {
                intent.putParcelableArrayListExtra(".EXTRA_CHANGE_PAYLOAD", changePayload);
            }
            fireEvent(context, intent);
        }
    }

    public static void sendItemRemoved(Context context, MessageObj obj) {
        Intent intent = new Intent("EVENT_ITEM_REMOVED");
        // obj must not be null.
        intent.putExtra("temp_id", obj.messageLocalId);
        fireEvent(context, intent);
    }

    public static void sendContactsSynced(Context context) {
        fireEvent(context, new Intent("Event.contacts_synced"));
    }

    public static void fireEvent(Context context, Intent eventLocalIntent) {
        // Throws when eventHandler is unset, even for actions that would go straight to
        // LocalBroadcastManager.
        if (eventHandler == null) {
            throw new NullPointerException("did you forgot to call init() on the EventAction class in the application class?");
        }
        int id = getIdForAction(eventLocalIntent.getAction());
        // EVENT.session_opened maps to 1, so it is posted after 20 ms. Event.contacts_synced maps
        // to -1, so it is broadcast immediately.
        if (id > 0) {
            sessionHandler.sendDelayed(20L, id, eventLocalIntent);
            new StringBuilder("EventAction.fireEvent() --> action: ").append(eventLocalIntent.getAction()).append(" is registered in getIdForAction(), using throttle handler!");
            AppUtils.logDebug();
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(eventLocalIntent);
        }
    }

    /**
     * Only positive ids take the delayed path. A null action throws NullPointerException from the
     * string switch.
     */
    private static int getIdForAction(String action) {
        int toReturn;
        switch (action) {

            case "EVENT.session_opened":
                toReturn = 1;
                break;

            case "EVENT.session_reload_all":
                toReturn = 2;
                break;

            case "EVENT.messages_reload_all":
                toReturn = 3;
                break;

            case "EVENT.typing_response":
                toReturn = 5;
                break;

            case "EVENT.presence_response":
                toReturn = 6;
                break;

            case "EVENT.load_session_messages":
                toReturn = 7;
                break;

            case "EVENT.message_sent":
                toReturn = 10;
                break;

            default:
                toReturn = -1;
        }
        return toReturn;
    }

}
