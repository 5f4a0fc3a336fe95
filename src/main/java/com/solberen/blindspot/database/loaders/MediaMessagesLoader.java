/*
 * Loads one session's media messages from the messages table in created_at order, and reports
 * where a chosen message sits in that list. Rows must match the server session id, one of two
 * media_type values and a sync_status value, and must have a non-empty file_path. Each row is
 * wrapped in a Message, and system messages are skipped. The returned index counts only kept
 * messages, so it applies directly to the returned list.
 */
package com.solberen.blindspot.database.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solberen.blindspot.database.DBHelper;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

import unnamed.ResultLoader;

public class MediaMessagesLoader extends ResultLoader<MediaMessagesLoader.MediaItemsResponse> {

    public static final String MediaTypeSelection = "(" + "media_type" + " = ? OR " + "media_type" + " = ?)";
    private static final String MediaSyncStatusSelection = "sync_status" + " =? ";
    /**
     * Placeholders bind in this order: session id, two media types, sync status. selectionArgs
     * must follow the same order.
     */
    private static final String SELECTION = "server_session_id" + " =? AND " + MediaTypeSelection + " AND " + MediaSyncStatusSelection + " AND " + "file_path" + " != '' ";
    private static final String ORDER_BY = "created_at" + " ASC";

    private final Message selectedItemUri;
    private final Session session;
    private int selectedItemIndex;
    private final SQLiteDatabase db;

    public MediaMessagesLoader(Context context, Session session, Message selectedItemUri) {
        super(context);
        this.session = session;
        // The database is opened in the constructor, on the thread that builds the loader.
        db = DBHelper.getInstance().getReadableDatabase();

        this.selectedItemUri = selectedItemUri;
    }

    @SuppressWarnings("AccessStaticViaInstance")
    @Override
    public MediaItemsResponse loadInBackground() {

        // Without a server id nothing can match, so an empty list with index -1 is returned.
        if ((session == null) || TextUtils.isEmpty(session.serverId)) {
            return new MediaItemsResponse(new ArrayList<Message>(0));
        }
        final boolean findItemIndex = selectedItemUri != null;
        // The index is reset on each load. If the selected message is not found, the index stays
        // 0, not -1.
        selectedItemIndex = 0;
        int itemIndex = 0;

        // image and video media types, and the sync status of stored media
        final String mediaType = String.valueOf(2);
        final String videoMediaType = String.valueOf(3);
        final String mediaSyncStatus = String.valueOf(3);
        final String[] selectionArgs = new String[]{session.serverId, mediaType, videoMediaType, mediaSyncStatus};

        Cursor cursor = db.query("messages", null,
                SELECTION,
                selectionArgs, null, null,
                ORDER_BY);
        MediaItemsResponse mediaItemsResponse;
        if (cursor != null) {
            ArrayList<Message> mediaMessagesArray = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Message mediaMessage = new Message(cursor);
                //Add regular messages only
                if (!mediaMessage.isSystemMessage()) {
                    if (findItemIndex && mediaMessage.messageLocalId.equals(selectedItemUri.messageLocalId)) {
                        selectedItemIndex = itemIndex;
                    }
                    mediaMessagesArray.add(mediaMessage);
                    // Only kept messages are counted, so the index fits the returned list: rows
                    // [system, A, B] with B selected give index 1.
                    itemIndex++;
                }
            }
            cursor.close();
            return new MediaItemsResponse(mediaMessagesArray, selectedItemIndex);
        }
        // A null cursor gives an empty list and index -1.
        mediaItemsResponse = new MediaItemsResponse(new ArrayList<Message>(0));
        return mediaItemsResponse;
    }

    public static final class MediaItemsResponse {

        public ArrayList<Message> mediaMessagesArray;
        /**
         * -1 means no index was worked out.
         */
        public int requestedItemIndex = -1;

        public MediaItemsResponse(ArrayList<Message> messages) {
            this(messages, -1);
        }

        public MediaItemsResponse(ArrayList<Message> messages, int requestedItemIndex) {
            this.mediaMessagesArray = messages;
            this.requestedItemIndex = requestedItemIndex;
        }
    }
}
