/*
 * Volley success listener for one sent message. It finds the message's row in the chat adapter by
 * local id and removes it for the current session. It then runs a message update builder finished
 * with false and refreshes the session background. An unknown id, reported as -1, stops the method
 * before any of these steps.
 */
package unnamed;

import com.android.volley.Response;
import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

public final class MessageSentListener implements Response.Listener {
    final ChatActivity activity;
    final MessageObj message;

    public MessageSentListener(ChatActivity activity, MessageObj message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onResponse(Object response) {
        MessageObj msg = message;

        int position = activity.adapter.findMessageIndex(msg.messageLocalId);

        if (position == -1) {
            return;
        }

        Session session = ChatActivity.getSession(activity);
        activity.adapter.removeItems(session, position);

        // These run only when the row was found and removed.
        new MessageUpdateBuilder(activity, message).finish(false);
        ChatActivity.updateSessionBackground(activity);
    }
}
