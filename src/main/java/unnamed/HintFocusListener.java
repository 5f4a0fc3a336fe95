/*
 * Shows the input field's message hint only while the field lacks focus. On gaining focus the hint
 * becomes an empty string, and the string resource is read again each time focus is lost.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.ChatActivity;

public final class HintFocusListener implements View.OnFocusChangeListener {
    final ChatActivity activity;

    public HintFocusListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        ChatActivity.getInputField(activity).setHint(hasFocus ? "" : activity.getString(R.string.message_hint));
    }
}
