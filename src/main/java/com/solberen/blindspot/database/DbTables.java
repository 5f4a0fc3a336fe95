/*
 * Holds the CREATE TABLE statements for the messages, sessions and contacts tables. The nested
 * Index interfaces give each column's position when a cursor reads all columns in declaration
 * order, as query(table, null, ...) does.
 */
package com.solberen.blindspot.database;

public class DbTables {

    /**
     * UNIQUE ON CONFLICT IGNORE on message_server_id and local_message_id makes an insert that
     * repeats either value a silent no-op, and a null local_session_id drops the row the same way.
     * file_path and preview_path default to '', so a "file_path != ''" filter means a file is set.
     */
    public static final String CREATE_MESSAGES = "CREATE TABLE messages(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "operation_code TEXT, message_text TEXT DEFAULT '', to_ TEXT, message_server_id TEXT UNIQUE ON CONFLICT IGNORE, " +
            "created_at LONG, message_status INTEGER, action_handled INTEGER, " +
            "local_message_id TEXT NOT NULL UNIQUE ON CONFLICT IGNORE, local_session_id TEXT NOT NULL ON CONFLICT IGNORE, " +
            "server_session_id TEXT, pending_code INTEGER, " +
            "message_view_type INTEGER, media_type INTEGER, content_type INTEGER(1), media_id TEXT, " +
            " last_updated TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
            "local_timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
            "file_path TEXT DEFAULT '', preview_path TEXT DEFAULT '', " +
            // media
            "media_img_width INTEGER, media_img_height INTEGER, sync_status INTEGER, media_dur INTEGER, media_size INTEGER " +
            ");";

    /**
     * As with messages, a repeated server_session_id or local_session_id is ignored on insert, and
     * session_blocked starts at 0.
     */
    public static final String CREATE_SESSIONS = "CREATE TABLE sessions(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "server_session_id TEXT  UNIQUE ON CONFLICT IGNORE, created_at LONG, " +
            "local_session_id TEXT NOT NULL UNIQUE ON CONFLICT IGNORE, " +
            "session_read_count INTEGER, session_status INTEGER, " +
            "session_blocked INTEGER(1) DEFAULT 0, display_name TEXT, is_outgoing TEXT(1), " +
            "last_updated TIMESTAMP DEFAULT CURRENT_TIMESTAMP, open_message_local_id TEXT DEFAULT NULL, session_message_status INTEGER, " +
            "sent_to TEXT DEFAULT NULL, is_revealed TEXT(1), email TEXT, image_path TEXT DEFAULT '', " +
            "local_timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP " +
            ");";

    /**
     * Contacts carry no UNIQUE constraint, so the same number may be stored in several rows.
     */
    public static final String CREATE_CONTACTS = "CREATE TABLE contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, display_name TEXT," +
            "is_name_a_number TEXT(1), contact_email TEXT, contact_image_path TEXT" +
            ");";


    /**
     * _id is the first column of all three tables, so ROW_ID 0 holds for each.
     */
    public interface Index {
        int ROW_ID = 0;
    }

    /**
     * Positions follow the messages column order. created_at (5), last_updated (16) and
     * local_timestamp (17) have no constant, and a column added anywhere but at the end shifts
     * every later index.
     */
    public interface Message_Index extends Index {
        int OPERATION_CODE_INDEX = 1;
        int TEXT = 2;
        int TO = 3;
        int MESSAGE_SERVER_ID = 4;
        int ACTION_HANDLED = 7;
        int LOCAL_MESSAGE_ID = 8;
        int LOCAL_SESSION_ID = 9;
        int SERVER_SESSION_ID = 10;
        int MESSAGE_VIEW_TYPE = 12;
        int MESSAGE_STATUS = 6;
        int MESSAGE_PENDING_CODE = 11;
        int MEDIA_TYPE = 13;
        int CONTENT_TYPE = 14;
        int MEDIA_ID = 15;
        // Media params
        int MEDIA_WIDTH = 20;
        int MEDIA_HEIGHT = 21;
        int MEDIA_SYNC_STATUS = 22;
        // For videos
        int MEDIA_DURATION = 23;
        int MEDIA_SIZE_IN_KB = 24;

        int LOCAL_MEDIA_PATH = 18; // for all media types
        int LOCAL_MEDIA_PREVIEW_PATH = 19; // if we're sending thumbnail or video preview
    }

    public interface Contact_Index extends Index {
        int PHONE = 1;
        int DISPLAY_NAME = 2;
        int IS_DISPLAY_NAME_A_NUMBER = 3;
        int EMAIL = 4;
        int THUMBNAIL_PATH = 5;
    }

    // sessions
    public interface Session_Index extends Index {
        /**
         * Positions follow the sessions columns. IS_USER_CREATED is the is_outgoing column (8),
         * and created_at (2), last_updated (9) and local_timestamp (16) have no constant.
         */
        int SERVER_ID = 1;
        int MESSAGE_READ_COUNT = 4;
        int LOCAL_ID = 3;
        int SESSION_STATUS = 5;
        int SESSION_BLOCKED = 6;
        int DISPLAY_NAME = 7;
        int IS_USER_CREATED = 8;
        int OPEN_MESSAGE_ID = 10;
        int SESSION_MESSAGES_STATUS = 11;
        int SESSION_TO = 12;
        int EMAIL = 14;
        int IS_REVEAL = 13;
        int IMAGE_PATH = 15;
    }


}
