/*
 * Loads the messages of one session in local timestamp order, keeping only rows that match the
 * media type and sync filter and have a file path, and skipping system messages. When an anchor
 * message is given, the result also carries its index in the filtered list. The result is never
 * null: with no session, no server id or no cursor it is an empty list with position -1.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

public final class MessageListLoader extends ResultLoader {
    private final Session session;
    private final SQLiteDatabase database;
    private final MessageObj anchorMessage;

    /**
     * Index of the anchor in the returned list; 0 when there is no anchor or it is not found.
     */
    private int selectedIndex;
    @Override
    public final Object loadInBackground() {
        if ((session == null) || TextUtils.isEmpty(session.serverId))
            return new MessageListResult(new ArrayList<MessageObj>(0));

        final MessageListResult result;
        final boolean anchored;

        anchored = anchorMessage != null;

        // Bound in order: the session's server id, two accepted media_type values, and the
        // sync_status value that admits rows whose message_view_type is not 0.
        String[] sessionArgs = new String[]{
                session.serverId,
                "2",
                "3",
                "3"
        };
        String sessionSelection = "server_session_id =? AND " +
                "(media_type = ? OR media_type = ?)" +
                " AND (" +
                "message_view_type=0" + " OR " +
                "sync_status =?" + ")" + " AND " +
                "file_path != '' ";

        Cursor cursor = database.query("messages", null, sessionSelection, sessionArgs, null, null, "local_timestamp ASC");
        if (cursor != null) {
            ArrayList<MessageObj> synchslist = new ArrayList<>(cursor.getCount());
            int deletes;

            deletes = 0;
            selectedIndex = 0;
            // deletes counts the messages added so far, so it equals the next list index; e.g.
            // rows A, system S, anchor B give B index 1.
            while (cursor.moveToNext()) {
                MessageObj messageObj = new MessageObj(cursor);

                if (messageObj.isSystemMessage())
                    continue;

                if (anchored && messageObj.messageLocalId.equals(anchorMessage.messageLocalId)) {
                    selectedIndex = deletes;
                }
                synchslist.add(messageObj);
                deletes++;
            }

            cursor.close();
            result = new MessageListResult(synchslist, selectedIndex);
        }
        else {
            // No cursor gives position -1, while a cursor with no anchor match gives 0.
            result = new MessageListResult(new ArrayList<MessageObj>(0));
        }
        return result;
    }

    public MessageListLoader(final Context context, final Session session, final MessageObj anchorMessage) {
        super(context);

        this.session = session;
        // Taken once when the loader is built and reused on each background load.
        this.database = DatabaseHelper.getInstance().getReadableDatabase();
        this.anchorMessage = anchorMessage;
    }
}
