/*
 * Decides whether an incoming message is already stored by looking up its server id in the
 * messages table. A null message counts as a duplicate, so callers skip it, while an empty id
 * counts as new. The public constructor takes its database from the DBHelper singleton; the
 * protected one accepts any database it is given.
 */
package com.solberen.blindspot.messaging;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solberen.blindspot.database.DBHelper;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.Utils;

public class DuplicatedMessagesChecker {

    private final SQLiteDatabase db;

    public DuplicatedMessagesChecker() {
        db = DBHelper.getInstance().getReadableDatabase();
    }

    protected DuplicatedMessagesChecker(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The server id and the message token are both checked against the same message_server_id
     * column, and a match on either one is enough.
     */
    public boolean isDuplicatedMessage(MessagingParser.ServerMessage serverMessage) {
        return serverMessage == null ||
                isDuplicatedMessageId(serverMessage.messageServerId) ||
                isDuplicatedMessageId(serverMessage.messageToken);
    }

    public boolean isDuplicatedMessage(Message message) {
        return message == null || isDuplicatedMessageId(message.messageServerId);
    }

    protected boolean isDuplicatedMessageId(String messageServerId) {
        boolean result = false;
        // An empty id is logged and reported as not duplicated, so the message is still processed.
        if (TextUtils.isEmpty(messageServerId)) {
            Utils.loge("DuplicatedMessagesChecker.isDuplicatedMessageId() --> messageServerId is null or empty!");
        } else {
            String[] projection = { "_id" };
            String selection = "message_server_id =?";
            String[] selectionArgs = { messageServerId };
            // Only the row count matters, so only _id is selected. A null cursor leaves the result
            // false.
            Cursor cursor = db.query("messages", projection, selection,  selectionArgs, null, null, null);
            if (cursor != null) {
                result = (cursor.getCount() > 0);
                cursor.close();
            }
        }
        return result;
    }
}
