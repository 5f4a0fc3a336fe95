/*
 * Opens the retry dialog when a message's icon is tapped, and does nothing without messageActions.
 * The listener collects the session's unsynced media through DataManager. The dialog is selectable
 * only for outgoing messages with more than one unsynced item, for example two.
 * MessageSelectionCallback gets the message, the session and that list, and uses them to delete,
 * resend or process the whole list.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

final class IconClickListener implements View.OnClickListener {
    final ChatMessageViewHolder viewHolder;
    final ChatClickHandler clickHandler;

    IconClickListener(ChatClickHandler chatClickHandler, ChatMessageViewHolder chatMessageViewHolder) {
        this.clickHandler = chatClickHandler;
        this.viewHolder = chatMessageViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (clickHandler.messageActions != null) {

            MessageActionHandler actionHandler = clickHandler.messageActions;
            viewHolder.getAdapterPosition();

            Session session = Session.getFromMessage(BSApplication.getInstance(), viewHolder.message);
            ArrayList<MessageObj> unsyncedMedia = actionHandler.mediaUtils.getUnsyncedMedia(session);

            boolean selectable = !viewHolder.message.isIncomingMessage()
                    && unsyncedMedia.size() > 1;

            RetryConfirmDialog dialog = RetryConfirmDialog.newInstance(viewHolder.message, selectable, new MessageSelectionCallback(actionHandler, viewHolder.message, session, unsyncedMedia));
            DialogUtils.showFragment(actionHandler.activity.getSupportFragmentManager(), dialog);
        }
    }
}
