/*
 * Sends the input text when the keyboard's Done action or an Enter key press arrives. It reports
 * the event as handled only in those cases, so other editor actions keep their default behaviour.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.solberen.blindspot.activities.ChatActivity;

public final class SendEditorActionListener implements TextView.OnEditorActionListener {
    final ChatActivity activity;

    public SendEditorActionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;

        // Only Enter's key-down counts, so one press sends once rather than again on key-up; a
        // null key event can match only through the Done check.
        if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            final String text = ChatActivity.getInputField(activity).getText().toString();
            ChatActivity.sendMessage(activity, text);
            handled = true;
        }

        return handled;
    }
}
