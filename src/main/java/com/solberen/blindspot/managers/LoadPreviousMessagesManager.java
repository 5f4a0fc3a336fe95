package com.solberen.blindspot.managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solberen.blindspot.adapters.MessageAdapter;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;

/**
 * A class dedicated to managing the loading of previous messages
 */
public class LoadPreviousMessagesManager {

    private final MessageAdapter messagesAdapter;
    private final SQLiteDatabase sqLiteDatabase;

    public LoadPreviousMessagesManager(MessageAdapter messageAdapter, SQLiteDatabase sqLiteDatabase) {
        this.messagesAdapter = messageAdapter;
        this.sqLiteDatabase = sqLiteDatabase;
    }

    /**
     * [onLoadPreviousMessages]
     * check if there are any messages with timestamp smaller than the first item shown in the adapter
     */
    public boolean hasEarlierMessagesToLoad(Session session) {
        // A null or temporary session answers false without touching the DB. An empty adapter
        // gives -1 as the first timestamp, which also makes the check false.
        return session != null && !session.isSessionTemp() && hasEarlierMessagesToLoad(session, getFirstItemTimeStamp());
    }

    /**
     * [onLoadPreviousMessages]
     * check if there are any messages with timestamp smaller than given by [firstItemTimeStamp]
     */
    public boolean hasEarlierMessagesToLoad(Session session, long firstItemTimeStamp) {
        if (session != null && !session.isSessionTemp()) {
            // Both timestamps must be positive, because -1 from either lookup means "unknown".
            // Example: first shown 1000 and earliest stored 900 gives true; 1000 and 1000 gives
            // false.
            long firstSessionMessageTimestamp = getSessionFirstTimestampFromDb(session);// the earliest message for this session
            // if the earliest message saved in DB is older than the oldest message in the current list then there are older messages to fetch
            if (firstItemTimeStamp > 0 && firstSessionMessageTimestamp > 0 && firstSessionMessageTimestamp < firstItemTimeStamp) {
                return true;
            }
        }
        return false;
    }

    /**
     * get the timestamp of the first message shown when user tried to scroll up
     */
    protected long getFirstItemTimeStamp() {
        // Returns -1 when the adapter is null or empty, or when its first item or that item's data
        // is null. Otherwise the data is cast to Message.
        return messagesAdapter != null && messagesAdapter.getCount() > 0 && messagesAdapter.getItem(0) != null && messagesAdapter.getItem(0).getData() != null
                ? ((Message) messagesAdapter.getItem(0).getData()).timestamp
                : -1;
    }

    /**
     * get the earliest message timestamp saved in DB for this session
     */
    private long getSessionFirstTimestampFromDb(Session session) {
        String[] columns = {"created_at"};
        String selection = "local_session_id =?";
        String[] selectionArgs = {session.localId};
        // LIMIT 1 is carried inside the ORDER BY text, so the query returns only the oldest row.
        String sortOrder = "created_at ASC LIMIT 1";
        Cursor cursor = sqLiteDatabase.query("messages", columns, selection, selectionArgs, null, null, sortOrder);
        // This stays -1 when the cursor is null or the session has no stored messages.
        long firstSavedMessageInSession = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                firstSavedMessageInSession = cursor.getLong(0);
            }
            cursor.close();
        }
        return firstSavedMessageInSession;
    }
}
