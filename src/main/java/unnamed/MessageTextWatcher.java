/*
 * Text watcher on the chat input. Every change first notifies the activity. After each edit, the
 * scroll button is hidden when the text is empty or only whitespace, and shown when there is text
 * and the button is not already visible.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.solberen.blindspot.activities.ChatActivity;

public final class MessageTextWatcher extends TextWatcherAdapter {
    final ChatActivity activity;

    public MessageTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        super.beforeTextChanged(text, start, count, after);
        ChatActivity.onInputTextChanged(activity);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        // For example, "   " counts as empty and hides the button, while "a" shows it if it is
        // hidden; a button that is already visible is left alone.
        if (editable.length() == 0 || editable.toString().trim().isEmpty()) {
            ChatActivity.hideScrollButton(activity);
        } else if (ChatActivity.getScrollButton(activity).getVisibility() != View.VISIBLE) {
            ChatActivity.showScrollButton(activity);
            return;
        }
    }
}
