/*
 * Decides from the local messages table whether a server message is already stored, by looking up
 * both its server id and its token in the message_server_id column.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solberen.blindspot.models.ServerMessage;

/**
 * Checks incoming server messages against rows already stored in the local "messages" table,
 * keyed by the server-assigned message id.
 */
public final class MessageDuplicateChecker {

    private final SQLiteDatabase db;

    public MessageDuplicateChecker() {
        this.db = DatabaseHelper.getInstance().getReadableDatabase();
    }

    public final boolean isDuplicate(ServerMessage serverMessage) {
        // A null message counts as a duplicate; otherwise a stored match on either id makes it
        // one.
        return serverMessage == null
                || isStoredServerId(serverMessage.messageServerId)
                || isStoredServerId(serverMessage.messageToken);
    }

    private boolean isStoredServerId(String messageServerId) {
        // An empty id is logged and counts as not stored, so a message with both ids empty passes
        // as new.
        if (TextUtils.isEmpty(messageServerId)) {
            AppUtils.logError();
            return false;
        }
        boolean result = false;
        Cursor cursor = db.query("messages", new String[]{"_id"}, "message_server_id =?",
                new String[]{messageServerId}, null, null, null);
        if (cursor != null) {
            result = cursor.getCount() > 0;
            cursor.close();
        }
        return result;
    }
}
