/*
 * Routes chat broadcasts to the hosting chat activity. The action string of each intent selects
 * one activity callback. The session, thread id and temp id extras are read once up front, so each
 * case can pass the ones it needs. Intents with no action are dropped, as are actions with no
 * matching case, and several cases also need an extra to be present before they call.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.solberen.blindspot.activities.ChatBaseActivity;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

public final class ChatEventReceiver extends BroadcastReceiver {
    final ChatBaseActivity activity;

    public ChatEventReceiver(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Null checks come before the switch because switching on a null String throws
        // NullPointerException.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (action == null) {
            return;
        }

        String action1 = intent.getAction();
        // These extras are read for every action, even when the case ignores them; an absent extra
        // comes back as null.
        Session session = (Session) intent.getParcelableExtra("bs_session");
        String threadId = intent.getStringExtra("message_thread_id");
        String tempId = intent.getStringExtra("temp_id");

        switch(action1) {
            // Action names differ in case and separator (EVENT., Event., EVENT_), so each string
            // must match exactly as written.
            case "EVENT.session_opened":
                // A session-opened event without a session does nothing; returning here has the
                // same effect as breaking, since nothing follows the switch.
                if (session == null) {
                    return;
                }

                activity.onSessionLoaded(session);
                break;
            case "EVENT.messages_reload_all":
                activity.onMessagesRefresh();
                break;
            case "Event.contacts_synced":
                activity.onRevealStateChanged();
                break;
            case "EVENT_REVEAL_STATE_CHANGED":
                // Both the status extra and a session are required; the false default of
                // getBooleanExtra never applies because hasExtra was checked first.
                if (intent.hasExtra("REVEAL_STATUS") && session != null) {
                    boolean status = intent.getBooleanExtra("REVEAL_STATUS", false);
                    activity.onSessionUpdated(session, status);
                }
                break;
            case "EVENT.session_reload_all":
                activity.onContentReady();
                AppUtils.logDebug();
                break;
            case "EVENT.load_session_messages":
                // A missing count extra arrives as -1.
                long count = intent.getLongExtra(".EXTRA_FIRST_MESSAGE_COUNT", -1L);
                activity.onMessageSent(threadId, count);
                break;
            case "EVENT.load_session_earlier_messages":
                ArrayList payloads = intent.getParcelableArrayListExtra(".EXTRA_MESSAGES_ARRAY");
                activity.onMessagesLoaded(threadId, payloads);
                break;
            case "EVENT_ITEM_REMOVED":
                // A null or empty temp id skips the callback.
                if (!TextUtils.isEmpty(tempId)) {
                    activity.onSessionSelected(tempId);
                }
                break;
            case "EVENT.typing_response":
                // With no is_typing extra, nothing is reported.
                if (intent.hasExtra("is_typing")) {
                    boolean typing = intent.getBooleanExtra("is_typing", false);
                    activity.onPresenceChanged(threadId, typing);
                }
                break;
            case "EVENT.presence_response":
                // This reads the same is_typing key as the typing case but passes the value to a
                // different callback.
                if (intent.hasExtra("is_typing")) {
                    boolean typing = intent.getBooleanExtra("is_typing", false);
                    activity.onTypingStateChanged(threadId, typing);
                }
                break;
            case "EVENT.contact_created":
                activity.onRevealStateChanged();
                break;
            case "EVENT.refresh_display":
                AppUtils.logDebug();
                ArrayList payloads2 = intent.getParcelableArrayListExtra(".EXTRA_CHANGE_PAYLOAD");
                activity.onPayloadsLoaded(tempId, payloads2);
                break;
            case "EVENT.message_sent":
                AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                // The reload callback runs only in normal ringer mode, so silent or vibrate mode
                // skips it.
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    activity.onSessionReloaded();
                }
                break;
            case "Event.no_connection":
                activity.onDataRefresh();
                break;
            default:
                break;
        }

    }
}
