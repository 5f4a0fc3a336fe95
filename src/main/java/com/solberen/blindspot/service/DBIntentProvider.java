/*
 * Builds explicit Intents addressed to DBIntentService, each tagged with a "DB." action string and
 * the extras for that action. A Session goes under "bs_session", a Message under "bs_message", a
 * local id under "temp_id" and column changes under "content_values". Nothing is started here, so
 * callers must deliver the returned Intent themselves. A key or action string changed here must
 * match the one the service reads.
 */
package com.solberen.blindspot.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;

public class DBIntentProvider {

    /**
     * Putting the Session in as an extra requires Session to be Parcelable or Serializable; the
     * same holds for Message below.
     */
    public static Intent insertNewSession(Context context, Session newSession) {
        Intent innerMessage = new Intent(context, DBIntentService.class);
        innerMessage.setAction("DB.insert_session");
        innerMessage.putExtra("bs_session", newSession);
        return innerMessage;
    }

    /**
     * Pairs the session with the ContentValues that hold the columns to change.
     */
    public static Intent updateSession(Context context, Session session, ContentValues values) {
        Intent updateSession = new Intent(context, DBIntentService.class);
        updateSession.setAction("DB.update_session");
        updateSession.putExtra("bs_session", session);
        updateSession.putExtra("content_values", values);
        return updateSession;
    }

    public static Intent insertNewMessage(Context context, Message message) {
        Intent insertMessage = new Intent(context, DBIntentService.class);
        insertMessage.setAction("DB.insert_message");
        insertMessage.putExtra("bs_message", message);
        return insertMessage;
    }

    public static Intent getAllSessions(Context context) {
        Intent loadContacts = new Intent(context, DBIntentService.class);
        loadContacts.setAction("DB.load_all_sessions");
        return loadContacts;
    }

    /**
     * Identifies the message by its local temp id rather than by a Message object.
     */
    public static Intent updateMessage(Context context, String tempId, ContentValues values) {
        Intent updateSession = new Intent(context, DBIntentService.class);
        updateSession.setAction("DB.update_message");
        updateSession.putExtra("temp_id", tempId);
        updateSession.putExtra("content_values", values);
        return updateSession;
    }

    public static Intent deleteMessage(Context context, String tempId) {
        Intent deleteMessage = new Intent(context, DBIntentService.class);
        deleteMessage.setAction("DB.delete_message");
        deleteMessage.putExtra("temp_id", tempId);
        return deleteMessage;
    }

    /**
     * Contact fields use the ".EXTRA_" keys, not the shorter keys used elsewhere.
     */
    public static Intent addNewContact(Context context, String contactName, String contactNumber) {
        Intent newContact = new Intent(context, DBIntentService.class);
        newContact.setAction("DB.insert_contact");
        newContact.putExtra(".EXTRA_CONTACT_NAME", contactName);
        newContact.putExtra(".EXTRA_CONTACT_PHONE", contactNumber);
        return newContact;
    }

    /**
     * Links a session's local temp id to the id the server assigned.
     */
    public static Intent updateSessionServerId(Context context, String tempId, String serverId) {
        Intent updateOpen = new Intent(context, DBIntentService.class);
        updateOpen.setAction("DB.update_session_server_id");
        updateOpen.putExtra("temp_id", tempId);
        updateOpen.putExtra(".EXTRA_SESSIONS_SERVER_ID", serverId);
        return updateOpen;
    }

    /**
     * Uses the same action as getSessionEarlierMessages; only the timestamp extra there sets the
     * two apart.
     */
    public static Intent getMessagesForSession(Context context, Session session) {
        Intent getSessionMessages = new Intent(context, DBIntentService.class);
        getSessionMessages.setAction("DB.load_session_messages");
        getSessionMessages.putExtra("bs_session", session);
        return getSessionMessages;
    }

    /**
     * The timestamp of the oldest loaded message marks where the earlier page starts.
     */
    public static Intent getSessionEarlierMessages(Context context, Session session, long loadedMessageTimestamp) {
        Intent getSessionMessages = new Intent(context, DBIntentService.class);
        getSessionMessages.setAction("DB.load_session_messages");
        getSessionMessages.putExtra(".EXTRA_TIMESTAMP", loadedMessageTimestamp);
        getSessionMessages.putExtra("bs_session", session);
        return getSessionMessages;
    }
    
    /**
     * A single action covers both blocking and unblocking; the boolean extra chooses which.
     */
    public static Intent blockSession(Context context, Session session, boolean block) {
        Intent blockUnblockSession = new Intent(context, DBIntentService.class);
        blockUnblockSession.setAction("DB.mark_as_blocked");
        blockUnblockSession.putExtra("bs_session", session);
        blockUnblockSession.putExtra(".EXTRA_BLOCK_USER_VALUE", block);
        return blockUnblockSession;
    }

    public static Intent deleteSession(Context context, String tempId) {
        Intent deleteSession = new Intent(context, DBIntentService.class);
        deleteSession.setAction("DB.session_delete");
        deleteSession.putExtra("temp_id", tempId);
        return deleteSession;
    }

    /**
     * This and the next two helpers carry only an action and no extras.
     */
    public static Intent resetStuckMediaMessages(Context context) {
        Intent resetStuckMediaItems = new Intent(context, DBIntentService.class);
        resetStuckMediaItems.setAction("DB.reset_stuck_media_items");
        return resetStuckMediaItems;
    }

    public static Intent resendFailedMessagesWithOpenThreads(Context context) {
        Intent resendFailed = new Intent(context, DBIntentService.class);
        resendFailed.setAction("DB.resend_failed_messages_with_thread");
        return resendFailed;
    }

    public static Intent openFailedSessions(Context context) {
        Intent openFailed = new Intent(context, DBIntentService.class);
        openFailed.setAction("DB.open_failed_sessions");
        return openFailed;
    }

    /**
     * Carries the session that has just been opened, so its queued messages can be resent.
     */
    public static Intent resendPendingOpenMessages(Context context, Session openedSession) {
        Intent resendPendingOpenMessages = new Intent(context, DBIntentService.class);
        resendPendingOpenMessages.setAction("DB.resend_pending_open_messages");
        resendPendingOpenMessages.putExtra("bs_session", openedSession);
        return resendPendingOpenMessages;
    }
    
    /**
     * Here "temp_id" holds a local session id, not a message id.
     */
    public static Intent deleteBlockApologyReceivedMessages(Context context, String localSessionId) {
        Intent deleteMessages = new Intent(context, DBIntentService.class);
        deleteMessages.setAction("DB.delete_block_received_messages");
        deleteMessages.putExtra("temp_id", localSessionId);
        return deleteMessages;
    }

    public static Intent getMediasForSession(Context context, Session forSession) {
        Intent getLoadMedias = new Intent(context, DBIntentService.class);
        getLoadMedias.setAction("DB.load_all_sessions_medias");
        getLoadMedias.putExtra("bs_session", forSession);
        return getLoadMedias;
    }

    /**
     * The session is derived from the message when the Intent is built, and both are attached.
     */
    public static Intent markMessagesAsRead(Context context, Message message) {
        Intent markReadMessage = new Intent(context, DBIntentService.class);
        markReadMessage.setAction("DB.mark_as_read");
        Session forSession = Session.getFromMessage(context, message);
        markReadMessage.putExtra("bs_session", forSession);
        markReadMessage.putExtra("bs_message", message);
        return markReadMessage;
    }

    /**
     * "temp_id" carries the id of the opened session whose pending messages move to the blocked
     * state.
     */
    public static Intent movePendingMessagesToBlockedState(Context context, String openedSessionId) {
        Intent movePendingMessages = new Intent(context, DBIntentService.class);
        movePendingMessages.setAction("DB.DB_COMMAND_BLOCK_MESSAGES");
        movePendingMessages.putExtra("temp_id", openedSessionId);
        return movePendingMessages;
    }
}
