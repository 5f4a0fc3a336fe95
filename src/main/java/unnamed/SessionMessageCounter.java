/*
 * Counts a session's stored messages by querying the _id column of the messages table for rows
 * whose local_session_id matches the session's localId.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solberen.blindspot.models.Session;

public final class SessionMessageCounter {

    private final SQLiteDatabase database;

    public SessionMessageCounter(SQLiteDatabase database) {
        this.database = database;
    }

    public final int countMessages(Session session) {
        int cursorLength = 0;
        // Temporary sessions are not queried and count as 0; a null cursor also gives 0, and the
        // cursor is closed after its count is read.
        if (!session.isSessionTemp()) {
            String[] columns = {"_id"};
            String selection = "local_session_id =?";
            String[] selectionArgs = {session.localId};
            Cursor cursor = this.database.query("messages", columns, selection, selectionArgs, null, null, null);

            if (cursor != null) {
                cursorLength = cursor.getCount();
                cursor.close();
            }
        }

        return cursorLength;
    }
}
