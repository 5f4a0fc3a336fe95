/*
 * Confirms deletion of selected chat messages. On click it stops each message's transfer, closes
 * the activity's action mode, drops the rows from the chat adapter and the messages from the
 * shared DataManager list, and then asks DBIntentService to delete them from the database. The
 * messages list and the positions array must describe the same selection, because the adapter
 * works from positions and the rest works from the message objects.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ActionMode;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;
import com.solberen.blindspot.service.DownloadService;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeleteMessagesListener implements DialogInterface.OnClickListener {

    final MessageActionArgs args;
    final ChatAdapter sessionCallback;
    final int[] positions;
    final Activity activity;
    final ArrayList messages;
    final Session session;

    public DeleteMessagesListener(MessageActionArgs args, ArrayList messages, Activity activity, ChatAdapter sessionCallback, Session session, int[] positions) {
        this.args = args;
        this.messages = messages;
        this.activity = activity;
        this.sessionCallback = sessionCallback;
        this.session = session;
        this.positions = positions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Iterator iterator = this.messages.iterator();

        while (iterator.hasNext()) {
            MessageObj messageObj = (MessageObj)iterator.next();
            // Null entries are skipped; incoming messages have their download cancelled and
            // outgoing ones their upload.
            if (messageObj != null) {
                if (messageObj.isIncomingMessage()) {
                    DownloadService.cancelDownload(messageObj);
                } else {
                    UploadManager.cancel(messageObj);
                }
            }
        }

        if (activity instanceof InputStateListener) {
            ActionMode actionMode = ((InputStateListener) activity).getActionMode();
            if (actionMode != null) {
                actionMode.finish();
            }
        }
        this.sessionCallback.removeItems(this.session, this.positions);
        MessageActionArgs args = this.args;
        ArrayList<MessageObj> messages = this.messages;
        DataManager dataManager = args.dataManager;
        // An empty list leaves the DataManager untouched, and the batch delete below is started
        // anyway.
        if (messages != null && messages.size() != 0) {
            dataManager.messages.removeAll(messages);
        }
        DBIntentService.startBatchDelete(this.activity, this.messages);
    }

}
