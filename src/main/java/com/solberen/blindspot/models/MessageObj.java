/*
 * Models one chat message as the UI shows it, and moves it between three forms: a database row
 * (cursor constructor in, toContentValues out), a Parcel (Parcel constructor in, writeToParcel
 * out), and objects built by static factories for outgoing, incoming, system and reveal messages.
 * Incoming factories take ids and timestamps from the server message. Outgoing ones generate a
 * UUID, copy it into the server id and stamp local time. Predicates read direction (1 incoming, 0
 * outgoing), messageContentType (2 system) and the media item's mediaType and syncStatus to decide
 * display, icons, playback and upload. Several predicates read mediaData without a null check, so
 * they need it to be non-null.
 */
package com.solberen.blindspot.models;

import com.solberen.blindspot.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solberen.blindspot.BSApplication;

import java.io.File;

import unnamed.AppUtils;

/**
 * A message that will be displayed on the UI.
 * Server does not give us this object.
 */
public class MessageObj extends TimestampObject implements Parcelable, DBObject.IDBObject {

	/**
	 * Android's unmarshalling entry point; it calls the Parcel constructor below.
	 */
	public static final Parcelable.Creator CREATOR = new MessageObjCreator();

	/**
	 * Database row id read from column 0; it is parcelled, but toContentValues does not write it.
	 */
	public long rowId;
	public String messageLocalId;              // The local unique id for the message.
	public String messageServerId;             // The server id for the message.
	public String localSessionId;              // The session id for the session this UI message belongs to
	public String serverSessionId;             // The server session id that this message belongs in.

	public String phone;                       // The number that this message belongs to.
	/**
	 * Stays -1 unless set; the cursor constructor always overwrites it, and absent outgoing text
	 * sets it to 666.
	 */
	public int operationCode = -1;               // The message operation code.
	public String text;                        // Message text. can be null
	public MediaItemData mediaData;            // Media data if present, containing path and other info
	public int messageContentType;             // Message type
	public int direction;                      // Messages can be incoming or outgoing
	public int messageStatus; 		           // Status of message on this device
	public int actionHandled;                  // 0 = unhandled, 1 = handled
	/**
	 * Parcelled only; it is neither loaded from the cursor nor stored by toContentValues, so rows
	 * restore it as 0.
	 */
	public int read;					       // Whether this has been read or not.
    /**
     * Like read, only the Parcel carries it.
     */
    public int err;                            // Error code for this message
	public String uploadPath;                  // Original path of the file to upload

	private boolean waitingForDownload;
	private boolean readyToPlay;

	/**
	 * Column indexes are fixed positions, so the query's projection must keep this order. The
	 * media fields come from the same row via MediaItemData.
	 */
	public MessageObj(Cursor cursor) {
		super(cursor);
		rowId = cursor.getLong(0);
		localSessionId = cursor.getString(9);
		operationCode = cursor.getInt(1);
		text = cursor.getString(2);
		serverSessionId = cursor.getString(10);
		messageLocalId = cursor.getString(8);
		messageServerId = cursor.getString(4);
		phone = cursor.getString(3);
		messageStatus = cursor.getInt(6);
		actionHandled = cursor.getInt(7);
		direction = cursor.getInt(12);
		messageContentType = cursor.getInt(14);
		uploadPath = cursor.getString(25);
		mediaData = new MediaItemData(cursor);
	}

	/**
	 * Every new message gets a random local id here; incoming factories later replace it with the
	 * server token.
	 */
	public MessageObj() {
		messageLocalId = AppUtils.generateUuid();
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them, after the superclass
	 * part; changing one side alone shifts every later value.
	 */
	public MessageObj(Parcel in) {
		super(in);
		text = in.readString();
		phone = in.readString();
		operationCode = in.readInt();
		messageContentType = in.readInt();
		read = in.readInt();
		messageServerId = in.readString();
		localSessionId = in.readString();
		rowId = in.readLong();
		direction = in.readInt();
		serverSessionId = in.readString();
		messageStatus = in.readInt();
		actionHandled = in.readInt();
		err = in.readInt();
		messageLocalId = in.readString();
		mediaData = in.readParcelable(MediaItemData.class.getClassLoader());
		uploadPath = in.readString();
	}

    /**
     *  Creates the incoming introduction text message of the Blindspot session.
     *  Messages of that session carry the service session id "-666".
     */
	public static MessageObj BSIntroductionTextMessage(Context context, String text) {

		Session session = Session.BSSession(context);
		String messageLocalId = AppUtils.generateUuid();

		// Direction 1 makes it incoming, and content type 1 keeps isSystemMessage false. Status 1
		// and actionHandled 1 start it as already handled.
		MessageObj bsMessage = new MessageObj();
		bsMessage.text = text;
		bsMessage.localSessionId = session.localId;
		bsMessage.serverSessionId = "-666";
		bsMessage.messageLocalId = messageLocalId;
		// The same UUID fills both ids, so isSame matches it on either one.
		bsMessage.messageServerId = messageLocalId;
		bsMessage.messageStatus = 1;
        bsMessage.actionHandled = 1;
		bsMessage.mediaData = MediaItemData.createTextMediaItem();
		bsMessage.direction = 1;
		bsMessage.messageContentType = 1;

		// Uses local clock time, while server-built messages use setServerTimestamp.
		bsMessage.takeTimestamp();
		return bsMessage;
	}

	/**
	 * Create message of type text, with no media data to upload or download.
	 * An empty text marks the message with operation code 666.
	 */
	public static MessageObj createNewTextMessageToSend(String text, Session session) {
		MessageObj message = new MessageObj();

		// Absent text leaves text null and sets opcode 666 instead; openSessionEmptyMessage relies
		// on this by passing an empty string.
		if (AppUtils.isPresent(text)) message.text = text;
		else message.operationCode = 666;

		if (session != null) {
			message.localSessionId = session.localId;
			message.serverSessionId = session.serverId;
		} else {
			// Without a session the error is logged, but the message is still built with both
			// session ids null.
			AppUtils.logError();
		}

		message.messageLocalId = AppUtils.generateUuid();
		message.messageServerId = message.messageLocalId;
		// Status 0 on a non-media message gives the pending icon in getIconForSyncStatus.
		message.messageStatus = 0;
		message.actionHandled = 0;
		message.direction = 0;
		message.messageContentType = 1;
		message.mediaData = MediaItemData.createTextMediaItem();
		message.takeTimestamp();
		return message;
	}

	/**
	 * Create a simple message containing a media item
	 */
	public static MessageObj createMediaMessage(Session session, MediaItemData mediaItemData) {

		// Session must be non-null, since it is dereferenced at once. text stays null, and
		// mediaItemData is stored as given.
		MessageObj message = new MessageObj();
		message.phone = session.phone;
		message.localSessionId = session.localId;
		message.serverSessionId = session.serverId;
		message.messageLocalId = AppUtils.generateUuid();
		message.messageServerId = message.messageLocalId;
		// Status 0 on a media item maps to the none icon rather than pending in
		// getIconForSyncStatus.
		message.messageStatus = 0;
		message.actionHandled = 0;
		message.direction = 0;
		message.mediaData = mediaItemData;
		message.messageContentType = 1;
		message.takeTimestamp();
		return message;

	}

	public static MessageObj openSessionEmptyMessage(Session session) {
		return createNewTextMessageToSend("", session);
	}

	/**
	 * Process the message received from server.
	 */
	public static MessageObj createFromServerResponse(Session session, final ServerMessage receivedMessage) {

		// Both ids take the server's message token, so isSame matches any record that holds that
		// token in either id.
		MessageObj newMessage = new MessageObj();
		newMessage.text = receivedMessage.text;
		newMessage.operationCode = receivedMessage.operationCode;
		newMessage.messageServerId = receivedMessage.messageToken;
		newMessage.messageLocalId = receivedMessage.messageToken;
		newMessage.localSessionId = session.localId;
		newMessage.serverSessionId = session.serverId;
		newMessage.direction = 1;
		// Messages that ServerMessage judges to be system messages get content type 2, which
		// isSystemMessage reports.
		newMessage.messageContentType = ServerMessage.isSystemMessage(receivedMessage) ? 2 : 1;
		newMessage.messageStatus = 2;

		// A present media id gives a media item built from the server data; otherwise the message
		// gets an invisible text item.
		if (AppUtils.isPresent(receivedMessage.mediaId)) {
			newMessage.mediaData = MediaItemData.createFromServerResponse(receivedMessage);
		} else {
			newMessage.mediaData = MediaItemData.createTextMediaItem();
		}

		// Takes the server's time rather than the local clock.
		newMessage.setServerTimestamp(receivedMessage.timestamp);
		return newMessage;
	}

	public static MessageObj createBlockedMessage(Session session, final ServerMessage blockedMessage) {

		MessageObj newMessage = new MessageObj();
		newMessage.text = "";
		// Content type 2 makes isSystemMessage true; the empty text and empty media item leave
		// only opcode 40 to identify it.
		newMessage.operationCode = 40;
		newMessage.messageContentType = 2;
		newMessage.messageServerId = blockedMessage.messageToken;
		newMessage.actionHandled = 0;
		newMessage.messageLocalId = blockedMessage.messageToken;

		// Each session id comes from the session when it has one, else from the blocked message
		// itself, and the two fall back separately. For example, a session with a local id but a
		// null server id gives the local id from the session and the server id from
		// blockedMessage.sessionServerId. If both sources are null, the id stays null.
		if (session != null && session.localId != null) {
			newMessage.localSessionId = session.localId;
		} else {
			if (blockedMessage.sessionLocalId != null) {
				newMessage.localSessionId = blockedMessage.sessionLocalId;
			}
		}

		if (session != null && session.serverId != null) {
			newMessage.serverSessionId = session.serverId;
		} else {
			if (blockedMessage.sessionServerId != null) {
				newMessage.serverSessionId = blockedMessage.sessionServerId;
			}
		}

		newMessage.direction = 1;


		newMessage.mediaData = MediaItemData.createEmptyMediaItem();

		newMessage.messageStatus = 2;
		newMessage.setServerTimestamp(blockedMessage.timestamp);

		return newMessage;


	}

	public static MessageObj createRevealMessage(Session session, RevealData revealData) {
		// A missing reveal is logged and returns null, so callers must check the result; session
		// must also be non-null.
		if (revealData == null) {
			AppUtils.logError();
			return null;
		}

		MessageObj revealStart = new MessageObj();
		// The reveal image becomes a photo upload item, and the revealed name travels in text.
		revealStart.mediaData = MediaItemData.createPhotoUploadData(revealData.imagePath, "");
		revealStart.localSessionId = session.localId;
		revealStart.serverSessionId = session.serverId;
		revealStart.text = revealData.name;
		revealStart.phone = session.phone;
		revealStart.messageLocalId = AppUtils.generateUuid();
		revealStart.messageServerId = revealStart.messageLocalId;
		// Direction 0 with opcode 102 is the pair that isOutgoingRevealMessage checks.
		revealStart.messageContentType = 2;
		revealStart.operationCode = 102;
		revealStart.direction = 0;
		revealStart.messageStatus = 0;
		revealStart.actionHandled = 0;
		revealStart.takeTimestamp();
		return revealStart;
	}

	public static MessageObj createRevealedDividerIndication(Session session) {
		MessageObj revealedIndication = new MessageObj();
		revealedIndication.localSessionId = session.localId;
		revealedIndication.serverSessionId = session.serverId;
		revealedIndication.messageLocalId = AppUtils.generateUuid();
		revealedIndication.messageServerId = revealedIndication.messageLocalId;
		revealedIndication.messageContentType = 2;
		revealedIndication.operationCode = 103;
		revealedIndication.messageStatus = 1;
		revealedIndication.actionHandled = 1;
		revealedIndication.mediaData = MediaItemData.createEmptyMediaItem();
		revealedIndication.messageStatus = 3;
		revealedIndication.takeTimestamp();
		return revealedIndication;
	}

	public static MessageObj createRevealReceivedMessage(Session session, ServerMessage message) {

		MessageObj incomingRevealMessage = new MessageObj();

		// Opcode 50 with direction 1 is what isIncomingRevealMessage checks.
		incomingRevealMessage.operationCode = 50;
		incomingRevealMessage.messageContentType = 2;
		incomingRevealMessage.messageServerId = message.messageToken;
		incomingRevealMessage.messageLocalId = message.messageToken;
		incomingRevealMessage.localSessionId = session.localId;
		incomingRevealMessage.serverSessionId = session.serverId;
		incomingRevealMessage.direction = 1;
		incomingRevealMessage.text = message.text;
		// Holds the revealer's number from the server, not the session's phone.
		incomingRevealMessage.phone = message.revealerPhone;

		// An empty item is reshaped to hold the revealed media: the server's media id, media type
		// 2 and sync status 0. Status 0 makes isReadyToPlay false until the sync status changes.
		incomingRevealMessage.mediaData = MediaItemData.createEmptyMediaItem();
		incomingRevealMessage.mediaData.mediaId = message.mediaId;
		incomingRevealMessage.mediaData.mediaType = 2;
		incomingRevealMessage.mediaData.syncStatus = 0;

		incomingRevealMessage.messageStatus = 2;

		incomingRevealMessage.setServerTimestamp(message.timestamp);
		return incomingRevealMessage;
	}

    public static MessageObj createApologyArrivedMessage(Session session, final ServerMessage receivedMessage) {

        MessageObj newMessage = new MessageObj();
        newMessage.text = "";
        // Incoming system marker with opcode 42 and no text or media; its ids and time come from
        // the server message.
        newMessage.operationCode = 42;
        newMessage.messageContentType = 2;
        newMessage.messageServerId = receivedMessage.messageToken;
        newMessage.messageLocalId = receivedMessage.messageToken;
        newMessage.localSessionId = session.localId;
        newMessage.serverSessionId = session.serverId;
        newMessage.direction = 1;
        newMessage.mediaData = MediaItemData.createEmptyMediaItem();
        newMessage.messageStatus = 2;

        newMessage.setServerTimestamp(receivedMessage.timestamp);
        return newMessage;
    }

	public static MessageObj createApologySentMessage(Session session) {

		MessageObj sentMessage = new MessageObj();
		// The text comes from a string resource through the application singleton, so the app
		// instance must exist. operationCode stays -1 and actionHandled stays 0.
		sentMessage.text = BSApplication.getInstance().getString(R.string.apology_sent_text);
		sentMessage.messageContentType = 1;
		sentMessage.messageLocalId = AppUtils.generateUuid();
		sentMessage.messageServerId = sentMessage.messageLocalId;
		sentMessage.localSessionId = session.localId;
		sentMessage.serverSessionId = session.serverId;
		sentMessage.direction = 0;
		sentMessage.mediaData = MediaItemData.createTextMediaItem();
		sentMessage.messageStatus = 0;
		sentMessage.takeTimestamp();
		return sentMessage;
	}

    /**
     * Convert a message object to its corresponding content values.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues map = new ContentValues();

        // Superclass columns go in first, then message columns. Media columns are added last and
        // overwrite any key they share with these.
        map.putAll(super.toContentValues());

        map.put("local_session_id", localSessionId);
        map.put("operation_code", operationCode);
        map.put("message_text", text);
        map.put("server_session_id", serverSessionId);
        map.put("local_message_id", messageLocalId);
        map.put("message_server_id", messageServerId);
        // phone is stored under to_ and direction under message_view_type; rowId, read and err are
        // not written.
        map.put("to_", phone);
        map.put("message_status", messageStatus);
        map.put("action_handled", actionHandled);
        map.put("message_view_type", direction);
        map.put("content_type", messageContentType);
        map.put("upload_path", uploadPath);
        // Without media data the row simply has no media columns.
        if (mediaData != null) map.putAll(mediaData.toContentValues());
        return map;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract with MessageObj(Parcel): text, then phone, then
		// operationCode, and so on. mediaData is nested through its own Parcelable implementation.
		super.writeToParcel(dest, flags);
		dest.writeString(text);
		dest.writeString(phone);
		dest.writeInt(operationCode);
		dest.writeInt(messageContentType);
		dest.writeInt(read);
		dest.writeString(messageServerId);
		dest.writeString(localSessionId);
		dest.writeLong(rowId);
		dest.writeInt(direction);
		dest.writeString(serverSessionId);
		dest.writeInt(messageStatus);
		dest.writeInt(actionHandled);
		dest.writeInt(err);
		dest.writeString(messageLocalId);
		dest.writeParcelable(mediaData, 0);
		dest.writeString(uploadPath);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Only opcodes 30 and 32 skip an acknowledgement; every other value, including the default -1,
	 * returns true.
	 */
	public static boolean isAckNeededForMessageType(int operationCode) {
		switch (operationCode) {
			case 30:
			case 32:
				return false;
		}
		return true;
	}

    /**
     * Matches when this message has a present local id equal to the other's, or a present server
     * id equal to the other's. For example, local a/server x against local b/server x counts as
     * the same message. A null argument gives false.
     */
    public boolean isSame(MessageObj message) {
        boolean sameMessage = false;
        if (message != null) {
            boolean sameLocalId = AppUtils.isPresent(messageLocalId) && messageLocalId.equals(message.messageLocalId);
            boolean sameServerId = AppUtils.isPresent(messageServerId) && messageServerId.equals(message.messageServerId);
            sameMessage = sameLocalId || sameServerId;
        }
        return sameMessage;
    }

	/**
	 * As we handle the creation of an invisible media item for text messages, we must filter out those invisible
	 * items e.g. no thumbnails.
	 */
	public boolean isMediaItem() {
		// Excludes mediaType 0 and 1, where 1 is the text item that isTextMessage checks.
		return mediaData != null && mediaData.mediaType != 1 && mediaData.mediaType != 0;
	}

    /**
     * Non-text items always display, while a text item displays only when text is non-empty;
     * mediaData must be non-null.
     */
    public boolean isDisplayMessage() {
        return  mediaData.mediaType != 1 || !TextUtils.isEmpty(text);
    }

    public boolean isSystemMessage() {
        return messageContentType == 2;
    }

    public boolean isIncomingMessage() {
        return direction == 1;
    }

	/**
	 * Every media item except audio (type 4) has a preview.
	 */
	public boolean hasPreviewThumbnail() {
		return isMediaItem() && mediaData.mediaType != 4;
	}

	/**
	 * Status 2 on an incoming message counts as unread; each incoming factory here sets exactly
	 * these values.
	 */
	public boolean isUnreadMessage() {
		return messageStatus == 2 && direction == 1;
	}

    /**
     * Needs a media item whose path is non-null and prints as a non-empty string.
     */
    public boolean hasValidMediaPath() {
        return isMediaItem() && mediaData.mediaPath != null && !TextUtils.isEmpty(mediaData.mediaPath.toString());
    }

    public boolean isReadPendingMessage() {
        return isIncomingMessage() && isUnreadMessage();
    }

	public boolean isTextMessage() {
		return mediaData.mediaType == 1;
	}

	public boolean isAudioMessage() {
		return mediaData.mediaType == 4;
	}

	/**
	 * Matches the -666 server session id that BSIntroductionTextMessage assigns.
	 */
	public boolean isBlindspotMessage() {
		return serverSessionId != null && serverSessionId.equals("-666");
	}

	/**
	 * If the session lookup for this message returns null, the overload below returns the none
	 * icon.
	 */
	public int getIconForSyncStatus(Context context) {
		return getIconForSyncStatus(Session.getFromMessage(context, this), messageStatus);
	}

	public int getIconForSyncStatus(Session session) {
		return getIconForSyncStatus(session, messageStatus);
	}

	// Returns the drawable resource id of the status icon
	public int getIconForSyncStatus(Session session, int status) {
		int icon = R.drawable.msg_status_none;
		// Without a session, and for any status outside 0 to 3, the none icon is kept.
		if (session != null) {
			switch (status) {
				case 0:
					// Media items at status 0 show no icon; only non-media messages show pending.
					icon = isMediaItem() ? icon : R.drawable.msg_status_pending;
					break;
				case 1:
					icon = R.drawable.msg_status_sent;
					break;
				case 2:
					icon = R.drawable.msg_status_delivered;
					break;
				case 3:
					// Revealed takes precedence over outgoing, so a revealed outgoing session
					// shows the revealed icon.
					if (session.isRevealed) icon = R.drawable.msg_status_read_revealed;
					else if (session.isOutgoing) icon = R.drawable.msg_status_read_outgoing;
					else icon = R.drawable.msg_status_read_incoming;
					break;
			}
		}
		return icon;
	}

	/**
	 * Incoming media needs syncStatus 3, while outgoing media also accepts 2.
	 */
	public boolean isReadyToPlay() {
		if (isIncomingMessage()) return mediaData.syncStatus == 3;
		return mediaData.syncStatus == 3 || mediaData.syncStatus == 2;
	}

	public boolean isWaitingForDownload() {
		// syncStatus 2 counts in either direction; 4 counts only for incoming messages.
		return (isIncomingMessage() && mediaData.syncStatus == 4) || mediaData.syncStatus == 2;
	}

	public boolean isVideo() {
		return mediaData != null && mediaData.mediaType == 3;
	}

	public File getUploadFile() {
		if (mediaData == null) return null;
		// Audio uses the media item's own path, and other types use the uploadPath field, which
		// this local shadows.
		String uploadPath = isAudioMessage() ? mediaData.mediaPath.getPath() : this.uploadPath;
		if (!TextUtils.isEmpty(uploadPath)) {
			File uploadFile = new File(uploadPath);
			// A missing or zero-length file returns null, so callers get a file only when it has
			// bytes to send.
			if (uploadFile.exists() && uploadFile.length() > 0) {
				return uploadFile;
			}
		}
		return null;
	}

	public boolean isIncomingRevealMessage() {
		return isIncomingMessage() && operationCode == 50;
	}

	public boolean isOutgoingRevealMessage() {
		return !isIncomingMessage() && operationCode == 102;
	}

}
