/*
 * Writes a debug log entry, clears the chat activity's presence-sent state, and then sends an
 * online status of false for the current session.
 */
package unnamed;

import com.solberen.blindspot.activities.ChatActivity;

public final class ChatRefreshRunnable implements Runnable {
    final ChatActivity activity;

    public ChatRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppUtils.logDebug();

        ChatActivity.clearPresenceSent(activity);
        ChatActivity.getMessageSender(activity).sendOnlineStatus(ChatActivity.getSession(activity), false);
    }
}
