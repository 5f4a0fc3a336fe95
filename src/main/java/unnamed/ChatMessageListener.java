/*
 * Passes a message selected in the chat screen to the activity's static message-received method,
 * which is also the method media upload calls when it shows a new message.
 */
package unnamed;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.models.MessageObj;

public final class ChatMessageListener implements MessageSelectionListener {
    final ChatActivity activity;

    public ChatMessageListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessageSelected(final MessageObj messageObj) {
        final ChatActivity activity = this.activity;

        ChatActivity.onMessageReceived(activity, messageObj);
    }
}
