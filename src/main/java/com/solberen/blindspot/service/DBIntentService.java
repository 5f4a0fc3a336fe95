/*
 * Runs queued database commands for the messages and sessions tables on a background worker
 * thread. Each static helper packs an action string and its extras (session, message, content
 * values, temp id) into an Intent and starts the service. onHandleIntent reads those extras and
 * switches on the action to insert, update, delete, load or resend rows. Load commands fill the
 * DataManager singleton and then fire an event through EventDispatcher. Resend commands read
 * pending or failed rows and hand them to the RequestCreator or MessagingState senders. All
 * handlers share one SQLiteDatabase field, and the tables they use are the ones createTables
 * defines.
 */
package com.solberen.blindspot.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.DatabaseHelper;
import unnamed.EventDispatcher;
import unnamed.MessagingState;
import unnamed.RequestCreator;
import unnamed.UnreadCounter;
import unnamed.UpdateQueryBuilder;

/**
 * As an IntentService, it handles start requests one at a time on a single worker thread. Commands
 * therefore run in the order they were started and never overlap each other, although other code
 * can still use the same database at the same time.
 */
public class DBIntentService extends IntentService {
    public static final String TAG = DBIntentService.class.getSimpleName();

    /**
     * Used only by sendPendingOpenMessages, through its revealManager and storage members. It
     * stays null after the three-argument constructor, so that method creates it on first use.
     */
    private MessagingState dispatcher;
    /**
     * Lowers the unread count when received block messages are deleted and the pending one had not
     * been handled.
     */
    private UnreadCounter actionHandler;
    /**
     * Sends open-session requests and re-sends chat and media messages for the resend commands.
     */
    private RequestCreator messageSender;
    /**
     * Writable handle shared by every handler. Some cases test it for null before use and others
     * do not.
     */
    private SQLiteDatabase database;

    /**
     * Takes its dependencies from the caller instead of the application singletons. It leaves
     * dispatcher unset, which sendPendingOpenMessages makes up for by creating it on first use.
     */
    protected DBIntentService(SQLiteDatabase sqLiteDatabase, RequestCreator messageSender, UnreadCounter actionHandler) {
        // IntentService uses this name for its worker thread.
        super(DBIntentService.class.getName());

        this.messageSender = messageSender;
        this.database = sqLiteDatabase;
        this.actionHandler = actionHandler;
    }

    /**
     * Android creates a service through its public no-argument constructor, so this constructor is
     * used for the intents built by the static helpers. It needs the application instance and the
     * database helper singleton to exist already, because it opens the writable database and
     * builds the senders here.
     */
    public DBIntentService() {
        super(DBIntentService.class.getName());
        Context applicationContext = BSApplication.getInstance();
        this.database = DatabaseHelper.getInstance().getWritableDatabase();
        this.messageSender = new RequestCreator(applicationContext);
        this.dispatcher = new MessagingState(applicationContext);
        this.actionHandler = new UnreadCounter(applicationContext);
    }

    /**
     * The session is derived from the first message, so the list must not be empty, because get(0)
     * throws on an empty list. Every message is treated as belonging to that session when the
     * remaining-message count is checked afterwards. The action string has no "DB." prefix, which
     * matches its case label.
     */
    public static void startBatchDelete(Context context, ArrayList<MessageObj> messagesToDelete) {
        Session fromMessage = Session.getFromMessage(context, messagesToDelete.get(0));
        Intent intent = new Intent(context, DBIntentService.class);
        intent.putParcelableArrayListExtra(".EXTRA_MESSAGES_ARRAY", messagesToDelete);
        intent.putExtra("bs_session", fromMessage);
        intent.setAction("DB_COMMAND_BATCH_DELETE");
        context.startService(intent);
    }

    /**
     * tempId is a local session id. The handler sets message_status to 4 on that session's
     * messages whose status is 0 or 99.
     */
    public static void blockMessages(Context context, String tempId) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.DB_COMMAND_BLOCK_MESSAGES");
        intent.putExtra("temp_id", tempId);
        context.startService(intent);
    }

    /**
     * The handler inserts session.toContentValues() and fires a reload-all event when the insert
     * succeeds.
     */
    public static void insertSession(Context context, Session session) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.insert_session");
        intent.putExtra("bs_session", session);
        context.startService(intent);
    }

    /**
     * After a successful insert, the handler also rewrites last_updated on the session derived
     * from the message.
     */
    public static void insertMessage(Context context, MessageObj message) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.insert_message");
        intent.putExtra("bs_message", message);
        context.startService(intent);
    }

    /**
     * If contentValues sets session_status to 3, the handler also deletes every message of that
     * session after updating the row.
     */
    public static void updateSession(Context context, Session session, ContentValues contentValues) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.update_session");
        intent.putExtra("bs_session", session);
        intent.putExtra("content_values", contentValues);
        context.startService(intent);
    }

    /**
     * Rows are matched on local_message_id, so tempId is the message's local id.
     */
    public static void updateMessage(Context context, String tempId, ContentValues contentValues) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.update_message");
        intent.putExtra("temp_id", tempId);
        intent.putExtra("content_values", contentValues);
        context.startService(intent);
    }

    /**
     * Deletes the single message whose local_message_id equals tempId. It does not change the
     * unread counter.
     */
    public static void deleteMessage(Context context, String tempId) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.delete_message");
        intent.putExtra("temp_id", tempId);
        context.startService(intent);
    }

    /**
     * Re-sends the session's messages stored with message_status 99, oldest first.
     */
    public static void resendPendingOpenMessages(Context context, Session session) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.resend_pending_open_messages");
        intent.putExtra("bs_session", session);
        context.startService(intent);
    }

    /**
     * The server id travels under the ".EXTRA_SESSIONS_SERVER_ID" key. The handler needs both ids
     * to be non-empty, sets the session's server id and status 0, and then copies the server id
     * onto the session's messages.
     */
    public static void updateSessionServerId(Context context, String tempId, String serverId) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.update_session_server_id");
        intent.putExtra("temp_id", tempId);
        intent.putExtra(".EXTRA_SESSIONS_SERVER_ID", serverId);
        context.startService(intent);
    }

    /**
     * Both the message and the session derived from it go into the intent. The handler moves
     * earlier outgoing messages of that session from status 1 or 2 to status 3.
     */
    public static void markAsRead(Context context, MessageObj message) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.mark_as_read");
        intent.putExtra("bs_session", Session.getFromMessage(context, message));
        intent.putExtra("bs_message", message);
        context.startService(intent);
    }

    /**
     * Deletes the session's operation-code 40 and 42 messages. It lowers the unread count when the
     * first code-40 message was still unhandled.
     */
    public static void deleteBlockReceivedMessages(Context context, String tempId) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.delete_block_received_messages");
        intent.putExtra("temp_id", tempId);
        context.startService(intent);
    }

    /**
     * The receiver is stored in the result bundle next to the flag. ResultReceiver.send is called
     * with result code -1.
     */
    private static Bundle createResultBundle(ResultReceiver receiver, boolean isBlindSpotUser) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(".EXTRA_RESULT_RECEIVER", receiver);
        bundle.putBoolean(".EXTRA_IS_USER_WITH_BLINDSPOT", isBlindSpotUser);
        return bundle;
    }

    /**
     * Reloads every session row into DataManager and fires a session reload event.
     */
    public static void loadAllSessions(Context context) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.load_all_sessions");
        context.startService(intent);
    }

    /**
     * No timestamp extra is added, so getLongExtra returns its default 0 in the handler and the
     * first (newest) page is loaded.
     */
    public static void loadSessionMessages(Context context, Session session) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.load_session_messages");
        intent.putExtra("bs_session", session);
        context.startService(intent);
    }

    /**
     * Shares the action with loadSessionMessages. A non-zero timestamp selects up to 20 messages
     * older than it. A timestamp of 0 behaves exactly like loadSessionMessages.
     */
    public static void loadSessionMessagesBefore(Context context, Session session, long fromTimeStamp) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.load_session_messages");
        intent.putExtra(".EXTRA_TIMESTAMP", fromTimeStamp);
        intent.putExtra("bs_session", session);
        context.startService(intent);
    }

    /**
     * Re-sends messages with message_status 0 and sync_status 3 whose session is not local and not
     * blocked.
     */
    public static void resendFailedMessagesWithThread(Context context) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.resend_failed_messages_with_thread");
        context.startService(intent);
    }

    /**
     * Sends an open-session request for each unblocked session with status 1. Such sessions that
     * have no open message id are deleted.
     */
    public static void requestOpenFailedSessions(Context context) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.open_failed_sessions");
        context.startService(intent);
    }

    /**
     * Moves messages with sync_status 0 or 1 to sync_status 2.
     */
    public static void resetStuckMediaItems(Context context) {
        Intent intent = new Intent(context, DBIntentService.class);
        intent.setAction("DB.reset_stuck_media_items");
        context.startService(intent);
    }

    /**
     * Runs on the calling thread, not through the service. It drops both tables before recreating
     * them, so any rows they held are lost.
     */
    public static void createTables() {
        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            // Dropping first lets a repeated call rebuild the tables instead of failing because
            // they already exist.
            writableDatabase.execSQL("DROP TABLE IF EXISTS messages");
            writableDatabase.execSQL("DROP TABLE IF EXISTS sessions");
            // With ON CONFLICT IGNORE, SQLite skips a row that duplicates message_server_id or
            // local_message_id instead of raising an error. A row with a null local_session_id is
            // skipped as well.
            writableDatabase.execSQL("CREATE TABLE messages" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "operation_code TEXT, " + "message_text TEXT DEFAULT '', " + "to_ TEXT, " + "message_server_id TEXT UNIQUE ON CONFLICT IGNORE, " + "created_at LONG, " + "message_status INTEGER, " + "action_handled INTEGER, " + "local_message_id TEXT NOT NULL UNIQUE ON CONFLICT IGNORE, " + "local_session_id TEXT NOT NULL ON CONFLICT IGNORE, " + "server_session_id TEXT, " + "pending_code INTEGER, " + "message_view_type INTEGER, " + "media_type INTEGER, " + "content_type INTEGER(1), " + "media_id TEXT, " + " last_updated TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " + "local_timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " + "file_path TEXT DEFAULT '', " + "preview_path TEXT DEFAULT '', " + "media_img_width INTEGER, " + "media_img_height INTEGER, " + "sync_status INTEGER, " + "media_dur INTEGER, " + "media_size INTEGER, " + "upload_path TEXT DEFAULT '' " + ");");

            // session_blocked defaults to 0, which is the value openFailedSessions filters on.
            // server_session_id and local_session_id ignore duplicates in the same way as the
            // message ids.
            writableDatabase.execSQL("CREATE TABLE sessions" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "server_session_id TEXT  UNIQUE ON CONFLICT IGNORE, " + "created_at LONG, " + "local_session_id TEXT NOT NULL UNIQUE ON CONFLICT IGNORE, " + "session_read_count INTEGER, " + "session_status INTEGER, " + "session_blocked INTEGER(1) DEFAULT 0, " + "display_name TEXT, " + "is_outgoing TEXT(1), " + "last_updated TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " + "open_message_local_id TEXT DEFAULT NULL, " + "session_message_status INTEGER, " + "sent_to TEXT DEFAULT NULL, " + "is_revealed TEXT(1), " + "email TEXT, " + "image_path TEXT DEFAULT '', " + "local_timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " + "is_user_answer INTEGER(1) DEFAULT 0 " + ");");

            // Reached only if all four statements succeed. Otherwise the catch prints the error,
            // and endTransaction in finally rolls the whole rebuild back.
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction is called only while a transaction is open, so a failure before or
            // inside beginTransaction does not trigger a second exception here.
            if (writableDatabase.inTransaction()) {
                writableDatabase.endTransaction();
            }
        }
    }

    /**
     * Every extra is read up front whether the action needs it or not, and a missing extra comes
     * back as null. Each case returns after its own work, so a single command runs per intent.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                Session session = (Session) intent.getParcelableExtra("bs_session");
                MessageObj message = (MessageObj) intent.getParcelableExtra("bs_message");
                ContentValues contentValues = (ContentValues) intent.getParcelableExtra("content_values");
                ResultReceiver resultReceiver = (ResultReceiver) intent.getParcelableExtra(".EXTRA_RESULT_RECEIVER");
                // Used only by the contact lookup case. It stays false when no matching contact
                // row is found.
                boolean isBlindSpotUser = false;
                switch (action) {
                    // Needs both a session and content values. If session_status is present, it
                    // must be stored as an Integer for the cast below to succeed.
                    case "DB.update_session":
                        if (session == null || contentValues == null) {
                            AppUtils.logError();
                            return;
                        }
                        // a session moved to status 3 loses all of its messages
                        boolean deleteMessages = contentValues.containsKey("session_status") && ((Integer) contentValues.get("session_status")).intValue() == 3;
                        // The same local-id argument is used for the session update and for the
                        // message delete.
                        String[] args = {session.localId};
                        // update returns the number of rows changed. Zero means no session has
                        // this local id, and that case is only logged.
                        int update = this.database.update("sessions", contentValues, "local_session_id =?", args);
                        if (update > 0) {
                            AppUtils.logDebug();
                        } else {
                            new StringBuilder("DBIntentService.updateSession() --> operation failed for session: ").append(session.toString());
                            AppUtils.logError();
                        }
                        // The delete runs even when the update matched no session row.
                        if (deleteMessages) {
                            this.database.delete("messages", "local_session_id =?", args);
                        }
                        return;
                    // Matches on local_message_id. The command is dropped without logging when no
                    // content values were sent.
                    case "DB.update_message":
                        if (contentValues != null) {
                            String[] args2 = {intent.getStringExtra("temp_id")};
                            if (this.database.update("messages", contentValues, "local_message_id =?", args2) <= 0) {
                                AppUtils.logError();
                                return;
                            }
                            return;
                        }
                        return;
                    // insert returns -1 on failure and the new row id otherwise. The reload-all
                    // event is fired only after a successful insert.
                    case "DB.insert_session":
                        if (session == null) {
                            AppUtils.logError();
                            return;
                        } else if (this.database != null) {
                            if (this.database.insert("sessions", null, session.toContentValues()) > -1) {
                                AppUtils.logDebug();
                                EventDispatcher.sendSessionReloadAll(getApplicationContext());
                                return;
                            }
                            new StringBuilder("DBIntentService.createSession() --> failed for session: ").append(session.toString());
                            AppUtils.logError();
                            return;
                        } else {
                            return;
                        }
                    // Returns silently when there is no message or no database. On success it
                    // refreshes last_updated on the session derived from the message, and
                    // updateSessionTimestamp handles a null session.
                    case "DB.insert_message":
                        if (message == null || this.database == null) {
                            return;
                        }
                        if (this.database.insert("messages", null, message.toContentValues()) > -1) {
                            AppUtils.logDebug();
                            updateSessionTimestamp(Session.getFromMessage(getApplicationContext(), message));
                            return;
                        }
                        new StringBuilder("DBIntentService.createMessage() --> failed for messageObj: ").append(message.toString());
                        AppUtils.logError();
                        return;
                    // The delete runs with whatever temp_id was sent, including null.
                    case "DB.delete_message":
                        String messageTempId = intent.getStringExtra("temp_id");
                        if (this.database != null) {
                            String[] args3 = {messageTempId};
                            this.database.delete("messages", "local_message_id =?", args3);
                            return;
                        }
                        return;
                    // Does nothing unless a session was sent.
                    case "DB.resend_pending_open_messages":
                        if (session != null) {
                            sendPendingOpenMessages(session);
                            return;
                        }
                        return;
                    // Takes no extras. It scans the whole messages table.
                    case "DB.resend_failed_messages_with_thread":
                        resendFailedMessagesWithOpenThread();
                        return;
                    // Needs both a session and a message. The message's timestamp is the cutoff
                    // for earlier rows.
                    case "DB.mark_as_read":
                        if (session != null && message != null) {
                            markOlderMessagesFailed(session, message);
                            return;
                        }
                        return;
                    // Takes no extras. Its work is done in openFailedSessions.
                    case "DB.open_failed_sessions":
                        openFailedSessions();
                        return;
                    // Writes the session's own lastUpdate value into last_updated, or logs an
                    // error when no session was sent.
                    case "DB.update_timestamp":
                        if (session != null) {
                            updateSessionTimestamp(session);
                            return;
                        } else {
                            AppUtils.logError();
                            return;
                        }
                    // Example: local id L1 with server id S9 sets S9 and session_status 0 on
                    // session L1, and then sets server_session_id S9 on every message of L1. The
                    // messages are left unchanged when no session row matched.
                    case "DB.update_session_server_id":
                        String localSessionId = intent.getStringExtra("temp_id");
                        String serverSessionId = intent.getStringExtra(".EXTRA_SESSIONS_SERVER_ID");
                        if (!TextUtils.isEmpty(localSessionId) && !TextUtils.isEmpty(serverSessionId)) {
                            String[] args4 = {localSessionId};
                            ContentValues contentValues2 = new ContentValues(2);
                            contentValues2.put("server_session_id", serverSessionId);
                            contentValues2.put("session_status", 0);
                            int update2 = this.database.update("sessions", contentValues2, "local_session_id =?", args4);
                            if (update2 > 0) {
                                updateMessagesServerSession(localSessionId, serverSessionId);
                                return;
                            }
                            new StringBuilder("DBIntentService.updateSessionServerIdInternal() --> failed to update messages with localSessionId: ").append(localSessionId).append(" updated to serverSessionId:").append(serverSessionId);
                            AppUtils.logError();
                            return;
                        }
                        return;
                    // Timestamp 0, the default, loads the newest page and resets DataManager. Any
                    // other value loads the page before it.
                    case "DB.load_session_messages":
                        if (session != null) {
                            loadMessagesPage(session, intent.getLongExtra(".EXTRA_TIMESTAMP", 0));
                            return;
                        }
                        return;
                    // Runs the same page loader as the load_session_messages case.
                    case "DB.load_all_sessions_medias":
                        if (session != null) {
                            loadMessagesPage(session, intent.getLongExtra(".EXTRA_TIMESTAMP", 0));
                            return;
                        }
                        return;
                    // The block flag defaults to true when the extra is missing. It is written as
                    // 1 or 0 into session_blocked through an SQL string built by
                    // UpdateQueryBuilder.
                    case "DB.mark_as_blocked":
                        boolean blockUser = intent.getBooleanExtra(".EXTRA_BLOCK_USER_VALUE", true);
                        this.database.execSQL(new UpdateQueryBuilder().update("sessions").set("session_blocked", Integer.valueOf(blockUser ? 1 : 0)).where("local_session_id", session.localId).toSql());
                        return;
                    // Reads every session row and replaces the session list held by DataManager.
                    case "DB.load_all_sessions":
                        loadSessionList();
                        return;
                    // Does nothing when the message list extra is missing. A null session only
                    // skips the remaining-message check.
                    case "DB_COMMAND_BATCH_DELETE":
                        ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra(".EXTRA_MESSAGES_ARRAY");
                        if (parcelableArrayListExtra != null) {
                            batchDeleteMessages(session, parcelableArrayListExtra);
                            return;
                        }
                        return;
                    // Looks up the session's phone in the contacts table. The flag becomes true
                    // only when the first matching row's first column equals 1. The receiver is
                    // answered with code -1 and a bundle from createResultBundle.
                    case "DB.load_blindspot_contact_value":
                        if (session != null) {
                            if (session == null || !AppUtils.isPresent(session.phone)) {
                                if (resultReceiver != null) {
                                    resultReceiver.send(-1, createResultBundle(resultReceiver, true));
                                }
                                return;
                            }
                            Cursor query = this.database.query("contacts", new String[]{"is_blindspot_user"}, "number =?", (new String[]{session.phone}), null, null, null, null);
                            if (query != null) {
                                try {
                                    if (query.getCount() > 0 && query.moveToFirst()) {
                                        isBlindSpotUser = query.getInt(0) == 1;
                                    }
                                } finally {
                                    query.close();
                                }
                            }
                            if (resultReceiver != null) {
                                resultReceiver.send(-1, createResultBundle(resultReceiver, isBlindSpotUser));
                                return;
                            }
                            return;
                        }
                        return;
                    // Example: three messages with sync_status 1 and two with sync_status 0 all
                    // become 2, and the debug log reports five items.
                    case "DB.reset_stuck_media_items":
                        String[] mediaStatus = {"1", "0"};
                        ContentValues contentValues3 = new ContentValues(1);
                        contentValues3.put("sync_status", 2);
                        int update3 = this.database.update("messages", contentValues3, "sync_status=? OR sync_status=?", mediaStatus);
                        if (update3 > 0) {
                            new StringBuilder("DBIntentService.resetStuckMedias() --> ").append(String.format(" media status reset for %s items", Integer.valueOf(update3)));
                            AppUtils.logDebug();
                            return;
                        }
                        return;
                    // Does nothing for an empty id. Only messages whose status is 0 or 99 in that
                    // session are moved to status 4. Rows with other statuses keep their value.
                    case "DB.DB_COMMAND_BLOCK_MESSAGES":
                        String blockedSessionId = intent.getStringExtra("temp_id");
                        if (TextUtils.isEmpty(blockedSessionId)) {
                            return;
                        }
                        ContentValues contentValues4 = new ContentValues();
                        String[] args5 = {blockedSessionId, "0", "99"};
                        contentValues4.put("message_status", 4);
                        this.database.update("messages", contentValues4, "local_session_id =? AND (message_status =? OR message_status =?)", args5);
                        return;
                    case "DB.session_delete":
                        String deletedSessionId = intent.getStringExtra("temp_id");
                        if (this.database != null) {
                            String[] deleteArgs = new String[1];
                            deleteArgs[0] = deletedSessionId;
                            return;
                        }
                        return;
                    // The session array is read under the ".EXTRA_SESSIONS_SERVER_ID" key. It is
                    // copied into a Session[] with System.arraycopy, which throws
                    // ArrayStoreException if any element is not a Session.
                    case "DB.send_pending_session_items":
                        Parcelable[] parcelableArrayExtra = intent.getParcelableArrayExtra(".EXTRA_SESSIONS_SERVER_ID");
                        if (parcelableArrayExtra != null && parcelableArrayExtra.length > 0) {
                            Session[] sessionArr = new Session[parcelableArrayExtra.length];
                            System.arraycopy(parcelableArrayExtra, 0, sessionArr, 0, parcelableArrayExtra.length);
                            resendPendingSessionMessages(sessionArr);
                            return;
                        }
                        return;
                    // The code-40 message is read before the delete because the delete removes it.
                    // The unread count is lowered only when that message existed and its
                    // actionHandled was 0.
                    case "DB.delete_block_received_messages":
                        String receivedSessionId = intent.getStringExtra("temp_id");
                        if (!TextUtils.isEmpty(receivedSessionId) && this.database != null) {
                            MessageObj findPendingMessage = findPendingMessage(receivedSessionId);
                            String[] args6 = {receivedSessionId, "40", "42"};
                            int delete = this.database.delete("messages", "local_session_id =? AND (operation_code =? OR operation_code=? )", args6);
                            if (delete >= 0 && findPendingMessage != null && findPendingMessage.actionHandled == 0) {
                                this.actionHandler.decrementUnread(findPendingMessage);
                                return;
                            }
                            return;
                        }
                        return;
                    // Unknown actions are ignored.
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Deletes each message by its local id inside one transaction. yieldIfContendedSafely lets
     * waiting threads use the database between deletes by committing the work done so far and
     * starting a new transaction, so under contention the batch is split into several commits.
     */
    private void batchDeleteMessages(Session session, ArrayList<MessageObj> parcelableArrayListExtra) {
        if (this.database != null) {
            this.database.beginTransaction();
            Iterator<MessageObj> it = parcelableArrayListExtra.iterator();
            while (it.hasNext()) {
                this.database.delete("messages", "local_message_id =?", new String[]{it.next().messageLocalId});
                this.database.yieldIfContendedSafely();
            }
            // Marking the transaction successful before endTransaction commits the deletes.
            // Without this call, endTransaction would roll them back.
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
            // The remaining-message count is checked only for the given session. All messages in
            // the list are expected to belong to it. When it is null the check is skipped. A session
            // left with zero messages gets session_status 3.
            if (session == null) {
                return;
            }
            // The count uses the helper's readable database, after the deletes above have been
            // committed.
            Cursor query = DatabaseHelper.getInstance().getReadableDatabase().query("messages", new String[]{"_id"}, "local_session_id =?", new String[]{session.localId}, null, null, null);
            if (query != null) {
                if (query.getCount() == 0) {
                    new SessionSynchronizer(getApplicationContext(), session).updateSessionStatus(3).commit();
                }
                query.close();
            }
        }
    }

    /**
     * Returns the first message of the session with operation code 40, or null when none exists.
     * The cursor is closed in finally even if building the MessageObj fails.
     */
    private MessageObj findPendingMessage(String localSessionId) {
        MessageObj messageObj = null;
        Cursor query = this.database.query("messages", null, "local_session_id =? AND (operation_code =? )", new String[]{localSessionId, "40"}, null, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    messageObj = new MessageObj(query);
                }
            } finally {
                query.close();
            }
        }
        return messageObj;
    }

    /**
     * Re-sends the session's messages stored with status 99, oldest first. The session is first
     * refreshed through DataManager so its current server id is used. Each message's
     * serverSessionId is replaced with that id before it is sent.
     */
    private void sendPendingOpenMessages(Session session) {
        String[] args = {session.localId, "99"};
        Cursor query = this.database.query("messages", null, "local_session_id =? AND message_status =?", args, null, null, "local_timestamp ASC");
        DataManager instance = DataManager.getInstance();
        Session refreshSession = instance.refreshSession(session);
        // The injecting constructor leaves dispatcher null, so it is created from the application
        // context on first use.
        if (this.dispatcher == null) {
            this.dispatcher = new MessagingState(getApplicationContext());
        }
        if (query != null) {
            int count = 0;
            while (query.moveToNext()) {
                MessageObj messageObj = new MessageObj(query);
                messageObj.serverSessionId = refreshSession.serverId;
                // content type 2 with operation 102 goes through the action sender, everything else is resent as chat or media
                if (messageObj.messageContentType == 2 && messageObj.operationCode == 102) {
                    this.dispatcher.revealManager.reveal(refreshSession, messageObj);
                } else if (messageObj.isMediaItem()) {
                    this.dispatcher.storage.sendMediaMessage(refreshSession, messageObj);
                } else {
                    this.dispatcher.storage.sendChatMessage(refreshSession, messageObj);
                }
                // Counts every message handed to a sender, whichever branch sent it.
                count++;
            }
            query.close();
            new StringBuilder("DBIntentService.sendPendingOpenMessages() --> sent ").append(count).append(" pending open messages");
            AppUtils.logDebug();
            // Example: if two messages were sent, every message of the local session gets the
            // refreshed server id. That keeps the stored rows consistent with what was just sent.
            // Nothing is rewritten when count is 0.
            if (count > 0) {
                updateMessagesServerSession(refreshSession.localId, refreshSession.serverId);
            }
        }
    }

    /**
     * Selects unblocked sessions with status 1, oldest first. For each one, it loads the message
     * named by open_message_local_id, rebuilds the session from that message, and sends an
     * open-session request. Sessions with no open message id are collected and deleted after the
     * cursor is closed.
     */
    private void openFailedSessions() {
        int count;
        String[] args = {"1", "0"};
        Cursor query = this.database.query("sessions", new String[]{"local_session_id", "open_message_local_id", "sent_to"}, "session_status =? AND session_blocked =?", args, null, null, "local_timestamp ASC");
        ArrayList arrayList = new ArrayList();
        if (query != null) {
            try {
                count = 0;
                while (query.moveToNext()) {
                    String openMessageId = query.getString(1);
                    if (AppUtils.isAbsent(openMessageId)) {
                        // sessions without an open message are invalid and removed below
                        arrayList.add(query.getString(0));
                    } else {
                        String[] args2 = {openMessageId};
                        // Only the first row is used. local_message_id is unique in the schema, so
                        // at most one row matches.
                        Cursor query2 = this.database.query("messages", null, "local_message_id =?", args2, null, null, "local_timestamp ASC");
                        if (query2 != null) {
                            if (query2.getCount() > 0) {
                                query2.moveToNext();
                                MessageObj messageObj = new MessageObj(query2);
                                Session fromMessage = Session.getFromMessage(getApplicationContext(), messageObj);
                                if (fromMessage != null) {
                                    // The phone comes from the outer cursor's sent_to column. That
                                    // cursor still points at the current session row because the
                                    // inner query uses its own cursor.
                                    fromMessage.phone = query.getString(2);
                                    this.messageSender.sendOpenSessionRequest(fromMessage, messageObj);
                                    count++;
                                }
                            }
                            query2.close();
                        }
                    }
                }
            } finally {
                query.close();
            }
            // The deletion runs after the outer cursor is closed, so the rows are not removed
            // while they are still being read.
            if (arrayList.size() > 0) {
                AppUtils.logError();
                String[] sessionIds = (String[]) arrayList.toArray(new String[arrayList.size()]);
                StringBuilder placeholders = new StringBuilder();
                // Builds one placeholder per id. For example, three ids give "?,?,?", which the IN
                // clause binds to sessionIds in order.
                for (int index = 0; index < sessionIds.length; index++) {
                    placeholders.append(index == 0 ? "?" : ",?");
                }
                int delete = this.database.delete("sessions", "local_session_id IN (" + placeholders + ") ", sessionIds);
                // delete returns the number of rows removed. If fewer rows were removed than ids
                // were collected, the shortfall is logged.
                if (delete < sessionIds.length) {
                    new StringBuilder("DBIntentService.deleteInvalidSessions() --> failed to delete ").append(sessionIds.length - delete).append(" invalid sessions!");
                    AppUtils.logError();
                }
            }
            new StringBuilder("DBIntentService.openFailedSessions() --> sent ").append(count).append(" open session request");
            AppUtils.logDebug();
        }
    }

    /**
     * Selects messages with status 0 and sync_status 3, oldest first. Messages whose session
     * cannot be rebuilt are logged and skipped. Sessions that are local or have a non-zero block
     * status are skipped silently.
     */
    private void resendFailedMessagesWithOpenThread() {
        String[] args = {"0", "3"};
        Cursor query = this.database.query("messages", null, "message_status =?  AND sync_status =?", args, null, null, "local_timestamp ASC");
        if (query != null) {
            int count = 0;
            try {
                while (query.moveToNext()) {
                    MessageObj messageObj = new MessageObj(query);
                    Session fromMessage = Session.getFromMessage(getApplicationContext(), messageObj);
                    if (fromMessage == null) {
                        new StringBuilder("DBIntentService.resendFailedMessagesWithOpenThread() --> unrecoverable messageObj found: ").append(messageObj.toString());
                        AppUtils.logError();
                    } else if (!fromMessage.isLocalSession() && fromMessage.blockStatus == 0) {
                        new StringBuilder("DBIntentService.resendFailedMessagesWithOpenThread() --> sending failed messageObj: ").append(messageObj.toString());
                        AppUtils.logDebug();
                        // Only media items that already have a media id go through
                        // sendMediaMessage. A media item without one is re-sent as a chat message.
                        if (messageObj.isMediaItem() && !TextUtils.isEmpty(messageObj.mediaData.mediaId)) {
                            this.messageSender.sendMediaMessage(fromMessage, messageObj);
                        } else {
                            this.messageSender.sendChatMessage(fromMessage, messageObj);
                        }
                        // count counts send attempts, not confirmed deliveries.
                        count++;
                    }
                }
            } finally {
                query.close();
            }
            new StringBuilder("DBIntentService.resendFailedMessagesWithOpenThread() --> tried to resend ").append(count).append("failed messages");
            AppUtils.logDebug();
        }
    }

    /**
     * Writes the session's in-memory lastUpdate, not the current time, into last_updated. The row
     * is matched by local id through an SQL string built by UpdateQueryBuilder.
     */
    private void updateSessionTimestamp(Session session) {
        if (session == null) {
            AppUtils.logError();
            return;
        }
        long lastUpdate = session.lastUpdate;
        this.database.execSQL(new UpdateQueryBuilder().update("sessions").set("last_updated", Long.valueOf(lastUpdate)).where("local_session_id", session.localId).toSql());
    }

    /**
     * Sets server_session_id on every message of the local session, whatever value it held before.
     */
    private void updateMessagesServerSession(String localSessionId, String serverSessionId) {
        String sql = new UpdateQueryBuilder().update("messages").set("server_session_id", serverSessionId).where("local_session_id", localSessionId).toSql();
        this.database.execSQL(sql);
    }

    /**
     * For each session, re-sends its status-0 messages matched by server id, oldest first. Each
     * message is added to DataManager before it is sent. Afterwards the session is set to status 0
     * whether or not any message was sent. A failed status update is also logged at debug level.
     */
    private void resendPendingSessionMessages(Session[] sessionArr) {
        for (Session session : sessionArr) {
            String[] projection = new String[0];
            Cursor query = this.database.query("messages", projection, "server_session_id =? AND message_status =?", new String[]{session.serverId, "0"}, null, null, "local_timestamp ASC");
            if (query != null) {
                try {
                    while (query.moveToNext()) {
                        MessageObj messageObj = new MessageObj(query);
                        new StringBuilder("DBIntentService.resendPendingThreadMessages() --> sending failed messageObj: ").append(messageObj.toString());
                        AppUtils.logDebug();
                        DataManager.getInstance().addMessage(getApplicationContext(), messageObj, true);
                        if (messageObj.isMediaItem()) {
                            this.messageSender.sendMediaMessage(session, messageObj);
                        } else {
                            this.messageSender.sendChatMessage(session, messageObj);
                        }
                    }
                } finally {
                    query.close();
                }
            }
            ContentValues contentValues = new ContentValues(1);
            contentValues.put("session_status", 0);
            if (this.database.update("sessions", contentValues, "server_session_id =?", new String[]{session.serverId}) > 0) {
                new StringBuilder("DBIntentService.resendPendingThreadMessages() -->  session with serverId: ").append(session.serverId).append(" to status OK");
                AppUtils.logDebug();
            } else {
                new StringBuilder("DBIntentService.resendPendingThreadMessages() -->  failed to set status OK for session with serverID: ").append(session.serverId);
                AppUtils.logDebug();
            }
        }
    }

    /**
     * Example: with a cutoff timestamp of 1000, a view-type-0 message in that server session with
     * status 1 and local_timestamp 999 becomes status 3, while one at exactly 1000 is left alone.
     * Rows are updated one at a time by message_server_id.
     */
    private void markOlderMessagesFailed(Session session, MessageObj messageObj) {
        String[] args = {session.serverId, "0", String.valueOf(messageObj.timestamp)};
        String table = "messages";
        Cursor query = this.database.query(table, null, "server_session_id =? AND message_view_type =? AND (message_status =" + "1" + " OR message_status =" + "2" + ")" + "AND local_timestamp <?", args, null, null, null);
        if (query != null) {
            while (query.moveToNext()) {
                try {
                    MessageObj messageObj2 = new MessageObj(query);
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put("message_status", 3);
                    this.database.update("messages", contentValues, "message_server_id =? ", new String[]{messageObj2.messageServerId});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            query.close();
        }
    }

    /**
     * Loads up to 20 messages of the session. It takes the newest ones when beforeTimestamp is 0
     * and otherwise the newest ones older than beforeTimestamp.
     */
    private void loadMessagesPage(Session session, long beforeTimestamp) {
        String selection;
        String[] selectionArgs;
        if (beforeTimestamp != 0) {
            selection = "server_session_id =?" + " AND local_timestamp <?";
            selectionArgs = new String[]{session.serverId, String.valueOf(beforeTimestamp)};
        } else {
            selectionArgs = new String[]{session.serverId};
            selection = "server_session_id =?";
        }
        // LIMIT is appended to the order-by text, so SQLite sorts newest first and then keeps the
        // first 20 rows.
        Cursor query = this.database.query("messages", null, selection, selectionArgs, null, null, "local_timestamp DESC LIMIT 20");
        ArrayList<MessageObj> arrayList = new ArrayList<>();
        if (query != null) {
            try {
                if (query.getCount() > 0 && query.moveToFirst()) {
                    do {
                        // Inserting each row at index 0 reverses the descending cursor. For
                        // example, timestamps 50, 49 … 31 end up in the list as 31 … 50, oldest
                        // first.
                        arrayList.add(0, new MessageObj(query));
                    } while (query.moveToNext());
                }
            } finally {
                query.close();
            }
        }
        DataManager instance = DataManager.getInstance();
        // The first page replaces DataManager's messages and reports the oldest stored timestamp,
        // so listeners can tell whether older messages remain. An earlier page is appended and
        // sent along in the event.
        if (beforeTimestamp == 0) {
            long firstMessageTimestamp = getFirstMessageTimestamp(session);
            instance.clearMessages();
            instance.addMessages(getApplicationContext(), arrayList);
            Context applicationContext = getApplicationContext();
            Intent intent = new Intent("EVENT.load_session_messages");
            intent.putExtra("message_thread_id", session.serverId);
            intent.putExtra(".EXTRA_FIRST_MESSAGE_COUNT", firstMessageTimestamp);
            EventDispatcher.fireEvent(applicationContext, intent);
            return;
        }
        instance.addMessages(getApplicationContext(), arrayList);
        Context applicationContext2 = getApplicationContext();
        Intent intent2 = new Intent("EVENT.load_session_earlier_messages");
        intent2.putExtra("message_thread_id", session.serverId);
        intent2.putExtra(".EXTRA_MESSAGES_ARRAY", arrayList);
        EventDispatcher.fireEvent(applicationContext2, intent2);
    }

    /**
     * Returns the oldest local_timestamp of the session, or -1 when it has no messages. finally
     * closes the cursor on both return paths.
     */
    private long getFirstMessageTimestamp(Session session) {
        Cursor query = null;
        try {
            query = this.database.query("messages", new String[]{"local_timestamp"}, "server_session_id =?", new String[]{session.serverId}, null, null, "local_timestamp ASC LIMIT 1");
            if (query != null && query.getCount() > 0) {
                query.moveToFirst();
                return query.getLong(0);
            }
            return -1L;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Reads all sessions, newest row id first. A row whose Session constructor throws is skipped
     * without logging. The DataManager list is replaced even when the table is empty, and a reload
     * event is fired afterwards.
     */
    private void loadSessionList() {
        Cursor query = this.database.query("sessions", null, null, null, null, null, "_id DESC");
        ArrayList arrayList = new ArrayList();
        if (query != null) {
            if (query.getCount() > 0 && query.moveToFirst()) {
                do {
                    try {
                        Session session = new Session(query);
                        arrayList.add(session);
                    } catch (Exception e) {
                    }
                } while (query.moveToNext());
            }
            query.close();
        }
        DataManager.getInstance().setSessions(arrayList);
        EventDispatcher.sendSessionReloadAll(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
