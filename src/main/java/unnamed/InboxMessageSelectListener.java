/*
 * Handles a selected message by first telling the activity that content is ready, then passing the
 * message to the activity's chat helper.
 */
package unnamed;

import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.models.MessageObj;

public final class InboxMessageSelectListener implements MessageSelectionListener {
    final InboxActivity activity;

    public InboxMessageSelectListener(InboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessageSelected(MessageObj message) {
        this.activity.onContentReady();
        InboxActivity.getChatHelper(this.activity).selectMessage(message);
    }
}
