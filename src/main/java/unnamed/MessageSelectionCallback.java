/*
 * Answers the retry dialog for one message. Delete finds the row by local id, ends action mode,
 * removes the row and finishes the message through MessageUpdateBuilder; an unknown id only logs.
 * Resend restarts processing of that one message. Cancel-send runs processMessage on each message
 * in the unsynced list, and does nothing when the list is null or empty.
 */
package unnamed;

import android.view.ActionMode;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

final class MessageSelectionCallback implements RetryActionListener {
    final MessageActionHandler handler;
    final MessageObj message;
    final Session session;
    final ArrayList<MessageObj> selectedMessages;

    MessageSelectionCallback(MessageActionHandler handler, MessageObj message, Session session, ArrayList<MessageObj> arrayList) {
        this.handler = handler;
        this.message = message;
        this.session = session;
        this.selectedMessages = arrayList;
    }

    @Override
    public void onDelete() {
        int adapterIndex = handler.activity.adapter.findMessageIndex(this.message.messageLocalId);

        if (adapterIndex != -1) {
            ActionMode actionMode = handler.activity.actionMode;
            if (actionMode != null)
                actionMode.finish();
            handler.activity.adapter.removeItems(session, adapterIndex);
            new MessageUpdateBuilder(handler.activity.getApplicationContext(), message).finish(false);
        } else {
            AppUtils.logError();
        }
    }

    @Override
    public void onResend() {
        handler.processMessage(message);
    }

    @Override
    public void onCancelSend() {
        if (selectedMessages != null && selectedMessages.size() > 0)
            for (MessageObj selectedMessage : selectedMessages) {
                handler.processMessage(selectedMessage);
            }
    }
}
