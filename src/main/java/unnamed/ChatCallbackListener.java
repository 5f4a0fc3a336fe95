/*
 * Control-state callback for the chat screen. Only a toggle with show set to true does anything:
 * it asks the adapter to finish the current session using the application context. Resets do
 * nothing.
 */
package unnamed;

import com.solberen.blindspot.activities.ChatActivity;

public final class ChatCallbackListener implements ControlStateListener {
    final ChatActivity activity;

    public ChatCallbackListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onControlsReset() {
    }

    @Override
    public final void onControlsToggled(boolean show) {
        // A toggle with show set to false is ignored.
        if (show) {
            this.activity.adapter.finishSession(this.activity.getApplicationContext(), ChatActivity.getSession(this.activity));
        }
    }
}
