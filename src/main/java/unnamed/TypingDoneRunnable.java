/*
 * Posted task that ends the typing indicator. It clears the activity's typing state, gives the
 * status text the idle background colour and the typing-stopped string, then requests the session
 * status again.
 */
package unnamed;

import android.support.v4.content.ContextCompat;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.ChatActivity;

public final class TypingDoneRunnable implements Runnable {
    final ChatActivity activity;

    public TypingDoneRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChatActivity.clearTyping(activity);
        ChatActivity.getStatusText(activity).setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.status_background_idle));
        ChatActivity.getStatusText(activity).setText(activity.getString(R.string.txt_typing_stopped));
        ChatActivity.requestSessionStatus(activity);
    }
}
