/*
 * Lazily creates one SQLiteOpenHelper for bs.db at schema version 5, bound to the application
 * context. A fresh install runs onCreate, which builds messages, sessions and contacts in their
 * latest form inside a single transaction. An upgrade instead runs the static migrations array in
 * order, from the step for the old version up to the step before the new version.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solberen.blindspot.BSApplication;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * volatile lets the unlocked first read in getInstance see a fully built helper.
     */
    private static volatile DatabaseHelper instance;
    private static final Object instanceLock;
    private final Context appContext;
    /**
     * Index i upgrades version i+1 to i+2, so the array needs one entry for each version after 1.
     */
    private static final DatabaseSchema[] migrations;

    public static DatabaseHelper getInstance() {
        return getInstance(BSApplication.getInstance());
    }

    public static DatabaseHelper getInstance(Context context) {
        Context newContext = context;
        // A null context falls back to the application singleton. If that is null as well and no
        // helper exists yet, getInstance returns null.
        if (newContext == null) {
            newContext = BSApplication.getInstance();
        }
        if (newContext != null) {
            try {
                newContext = newContext.getApplicationContext();
            } catch (NullPointerException e) {
                newContext = BSApplication.getInstance();
            }
        }

        // Double-checked locking: the lock is taken only while no helper exists, and the second
        // read inside it stops two threads from creating separate helpers.
        DatabaseHelper input = instance;

        if (input == null) {
            synchronized (instanceLock) {
                input = instance;
                if (input == null && newContext != null) {
                    input = new DatabaseHelper(newContext);
                    instance = input;
                }
            }
        }
        return input;
    }

    private DatabaseHelper(Context appContext) {
        super(appContext, "bs.db", null, 5);
        this.appContext = appContext;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            // endTransaction in finally rolls back all three tables if any statement throws before
            // setTransactionSuccessful.
            db.beginTransaction();
            db.execSQL("CREATE TABLE messages(_id INTEGER PRIMARY KEY AUTOINCREMENT, operation_code TEXT, message_text TEXT DEFAULT '', to_ TEXT, message_server_id TEXT UNIQUE ON CONFLICT IGNORE, created_at LONG, message_status INTEGER, action_handled INTEGER, local_message_id TEXT NOT NULL UNIQUE ON CONFLICT IGNORE, local_session_id TEXT NOT NULL ON CONFLICT IGNORE, server_session_id TEXT, pending_code INTEGER, message_view_type INTEGER, media_type INTEGER, content_type INTEGER(1), media_id TEXT,  last_updated TIMESTAMP DEFAULT CURRENT_TIMESTAMP, local_timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, file_path TEXT DEFAULT '', preview_path TEXT DEFAULT '', media_img_width INTEGER, media_img_height INTEGER, sync_status INTEGER, media_dur INTEGER, media_size INTEGER, upload_path TEXT DEFAULT '' );");
            db.execSQL("CREATE TABLE sessions(_id INTEGER PRIMARY KEY AUTOINCREMENT, server_session_id TEXT  UNIQUE ON CONFLICT IGNORE, created_at LONG, local_session_id TEXT NOT NULL UNIQUE ON CONFLICT IGNORE, session_read_count INTEGER, session_status INTEGER, session_blocked INTEGER(1) DEFAULT 0, display_name TEXT, is_outgoing TEXT(1), last_updated TIMESTAMP DEFAULT CURRENT_TIMESTAMP, open_message_local_id TEXT DEFAULT NULL, session_message_status INTEGER, sent_to TEXT DEFAULT NULL, is_revealed TEXT(1), email TEXT, image_path TEXT DEFAULT '', local_timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, is_user_answer INTEGER(1) DEFAULT 0 );");
            db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, display_name TEXT,is_name_a_number TEXT(1), contact_email TEXT, contact_image_path TEXT, is_blindspot_user INTEGER(1) DEFAULT 0, UNIQUE (number, display_name));");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrading from 2 to 5 runs indices 1, 2 and 3: the contacts rebuild, then
        // messages.upload_path, then sessions.is_user_answer.
        for (int i = oldVersion - 1; i < newVersion - 1; i++) {
            migrations[i].createTables(database);
        }
    }

    static {
        instanceLock = new Object();
        DatabaseSchema[] temp = new DatabaseSchema[4];
        temp[0] = new AddContactBlindspotColumnMigration();
        temp[1] = new RecreateContactsTableMigration();
        temp[2] = new AddMessageUploadPathMigration();
        temp[3] = new AddSessionUserAnswerMigration();
        migrations = temp;
    }
}
