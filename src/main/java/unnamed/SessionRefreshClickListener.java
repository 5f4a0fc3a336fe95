/*
 * Handles a tap on the session-refresh row by asking the chat activity to confirm a block action
 * for its current session. It passes false and a ChatCallbackListener for the result. Nothing
 * happens without messageActions.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.ChatActivity;

final class SessionRefreshClickListener implements View.OnClickListener {
    final ChatClickHandler clickHandler;

    SessionRefreshClickListener(ChatClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(View view) {
        if (clickHandler.messageActions != null) {
            ChatActivity chatActivity = clickHandler.messageActions.activity;
            chatActivity.confirmBlockAction(chatActivity.session, false, new ChatCallbackListener(chatActivity));
        }
    }
}
