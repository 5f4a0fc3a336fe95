/*
 * Posted task that runs the chat activity's UI update, reaching the activity through the contact
 * receiver's activity field. If it was created with refresh set to true, it does nothing.
 */
package unnamed;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.BlindspotContactReceiver;

public final class ChatLoadRunnable implements Runnable {
    final BlindspotContactReceiver chat;
    final boolean refresh;

    public ChatLoadRunnable(BlindspotContactReceiver chat, boolean refresh) {
        this.chat = chat;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        if (refresh) {
            return;
        }

        ChatActivity.runUiUpdate(chat.activity);
    }
}
