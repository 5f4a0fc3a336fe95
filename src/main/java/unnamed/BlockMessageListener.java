/*
 * Forwards a message selected on the block screen to that activity's navigator, which opens it.
 */
package unnamed;

import com.solberen.blindspot.activities.BlockActivity;
import com.solberen.blindspot.models.MessageObj;

public final class BlockMessageListener implements MessageSelectionListener {
    final BlockActivity activity;

    public BlockMessageListener(BlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessageSelected(MessageObj messageObj) {
        final BlockActivity activity = this.activity;
        // The activity's navigator field is read on each call, so it must be set before any
        // selection arrives.
        activity.navigator.openMessage(messageObj);
    }
}
