/*
 * Holds one chat message and converts it between three forms: a database row (the Cursor
 * constructor and toContentValues), an Android Parcel (the Parcel constructor and writeToParcel),
 * and objects built in memory by the static factories. Factories for outgoing messages generate a
 * UUID, copy it into both id fields and call takeTimestamp. Factories that wrap a ServerMessage
 * use its messageToken for both ids and call setServerTimestamp instead. Each factory assigns
 * mediaData, and the predicate methods at the end read mediaType, direction, messageStatus and
 * messageContentType to classify the message. In every path TimestampObject handles its own fields
 * first, so its column and parcel layout must stay in step with this class.
 */
package com.solberen.blindspot.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.AppUtils;

public class Message extends TimestampObject implements Parcelable ,DBObject.IDBObject {

    /**
     * Client-side id; the default constructor fills it with a fresh UUID, and most factories then
     * overwrite it, either with another UUID or with the server's messageToken.
     */
    public String messageLocalId;
    public String messageServerId;
    public String localSessionId;
    /**
     * Compared against "-666" by isBlindspotMessage; createBlockedMessage may fill it from the
     * ServerMessage when the session has none.
     */
    public String serverSessionId;


    /**
     * Loaded from cursor column 0 and carried through parcels, but never put into toContentValues,
     * so the database assigns it on insert.
     */
    public long rowId;
    /**
     * Stays -1 unless a factory or the cursor sets it, for example in createSuggestBlockMessage.
     */
    public int operationCode = -1;
    public String text;
    public String phone;
    /**
     * isIncomingMessage treats 1 as incoming; outgoing factories leave or set 0. It is stored
     * under the "message_view_type" column.
     */
    public int direction;
    /**
     * Neither err nor read is loaded from the cursor or written by toContentValues; they only
     * travel through parcels.
     */
    public int err;
    public int messageStatus;
    public int actionHandled;
    public int messageContentType;
    public int read;

    public Message ()
    {
        super();
        messageLocalId = AppUtils.generateUuid();

    }

    /**
     * Reads fixed column indices, so the query that produced the cursor must return columns in
     * exactly this layout. The superclass reads its own columns first, and MediaItemData then
     * reads its columns from the same cursor row.
     */
    public Message (Cursor cursor)
    {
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
     * Fields must be read in exactly the order writeToParcel writes them, after the superclass has
     * consumed its own; moving one read shifts every later value.
     */
    public Message (Parcel parcel)
    {
        super(parcel);
        text = parcel.readString();
        phone = parcel.readString();
        operationCode = parcel.readInt();

        messageContentType = parcel.readInt();
        read = parcel.readInt();

        messageServerId = parcel.readString();
        localSessionId = parcel.readString();
        rowId = parcel.readLong();
        direction = parcel.readInt();
        serverSessionId = parcel.readString();
        messageStatus = parcel.readInt();
        actionHandled = parcel.readInt();
        err = parcel.readInt();
        messageLocalId = parcel.readString();
        mediaData = parcel.readParcelable(MediaItemData.class.getClassLoader());
        uploadPath = parcel.readString();

    }

    /**
     * Builds the introduction message for the built-in session returned by Session.BSSession:
     * incoming, status 1, already handled, with one new UUID as both local and server id.
     */
    public static Message BSIntroductionTextMessage (Context context, String introText)
    {
        Session session = Session.BSSession(context);
        String msgId = AppUtils.generateUuid();
        Message messageToSend = new Message();
        messageToSend.text = introText;
        messageToSend.localSessionId = session.localId;

        // "-666" marks the built-in Blindspot session
        messageToSend.serverSessionId = "-666";
        messageToSend.messageLocalId = msgId;
        messageToSend.messageServerId = msgId;
        messageToSend.messageStatus = 1;
        messageToSend.actionHandled = 1;

        messageToSend.mediaData = MediaItemData.createTextMediaItem();
        messageToSend.direction = 1;
        messageToSend.messageContentType = 1;

        messageToSend.takeTimestamp();
        return messageToSend;
    }

    /**
     * When AppUtils.isPresent rejects the text, text stays null and operationCode becomes 666
     * instead of -1. A null session only logs an error and leaves both session ids null, so the
     * message is still returned.
     */
    public static Message createNewTextMessageToSend (String text, Session session)
    {

        Message messageToSend = new Message();
        if(AppUtils.isPresent(text)) messageToSend.text = text;
        else messageToSend.operationCode = 666;
        if (session != null)
        {
            messageToSend.localSessionId = session.localId;
            messageToSend.serverSessionId = session.serverId;
        }
        else
            AppUtils.logError();

        // Replaces the UUID made by the constructor; the server id is set equal to it until the
        // server assigns one.
        messageToSend.messageLocalId = AppUtils.generateUuid();
        messageToSend.messageServerId = messageToSend.messageLocalId;
        messageToSend.messageStatus = 0;
        messageToSend.actionHandled = 0;
        messageToSend.direction = 0;
        messageToSend.messageContentType = 1;
        messageToSend.mediaData = MediaItemData.createTextMediaItem();

        messageToSend.takeTimestamp();



        return messageToSend;
    }



    /**
     * Session must be non-null because its fields are read without a check; mediaItemData is
     * stored as given, and content type 1 matches the plain text factory.
     */
    public static Message createMediaMessage (Session session, MediaItemData mediaItemData)
    {
        Message message = new Message();

        message.phone = session.phone;
        message.localSessionId = session.localId;
        message.serverSessionId = session.serverId;

        message.messageLocalId = AppUtils.generateUuid();
        message.messageServerId = message.messageLocalId;

        message.messageStatus = 0;
        message.actionHandled = 0;
        message.direction = 0;

        message.mediaData = mediaItemData;


        message.messageContentType = 1;

        message.takeTimestamp();

        return message;
    }

    /**
     * Passes an empty string, so the result takes the no-text branch of createNewTextMessageToSend
     * and carries operationCode 666.
     */
    public static Message openSessionEmptyMessage (Session session)
    {
        Message message =  Message.createNewTextMessageToSend("", session);

        return message;
    }

    /**
     * Uses the server's messageToken for both ids, so isSame will match a later copy of the same
     * server message. Status 2 together with direction 1 makes the result count as unread in
     * isUnreadMessage.
     */
    public static Message createFromServerResponse (Session session, ServerMessage responseMessage)
    {
        Message message = new Message();
        message.text = responseMessage.text;
        message.operationCode = responseMessage.operationCode;
        message.messageServerId = responseMessage.messageToken;
        message.messageLocalId = responseMessage.messageToken;
        message.localSessionId = session.localId;
        message.serverSessionId = session.serverId;
        message.direction = 1;
        // Content type 2 is what isSystemMessage tests, so server system messages become system
        // messages locally.
        message.messageContentType = ServerMessage.isSystemMessage(responseMessage) ?
                                            2
                                            :
                                            1;
        message.messageStatus = 2;

        // A non-empty mediaId chooses the media item built from the response; otherwise a text
        // media item is used.
        if (AppUtils.isPresent(responseMessage.mediaId)) {
            message.mediaData = MediaItemData.createFromServerResponse(responseMessage);
        }
        else
            message.mediaData = MediaItemData.createTextMediaItem();

        message.setServerTimestamp(responseMessage.timestamp);

        return message;
    }

    /**
     * Session ids come from the session when it has them and otherwise from the ServerMessage; if
     * neither has a value, that id stays null. The session itself may be null here, unlike in the
     * other server factories.
     */
    public static Message createBlockedMessage (Session session, ServerMessage responseMessage)
    {
        Message message = new Message();
        message.text = "";
        message.operationCode = 40;
        message.messageContentType = 2;
        message.messageServerId = responseMessage.messageToken;
        message.actionHandled = 0;
        message.messageLocalId = responseMessage.messageToken;

        if (session != null && session.localId != null)
            message.localSessionId = session.localId;
        else if (responseMessage.sessionLocalId != null)
            message.localSessionId = responseMessage.sessionLocalId;

        if (session != null && session.serverId != null)
            message.serverSessionId = session.serverId;
        else if (responseMessage.sessionServerId != null)
            message.serverSessionId = responseMessage.sessionServerId;

        message.direction = 1;
        message.mediaData = MediaItemData.createEmptyMediaItem();
        message.messageStatus = 2;
        message.setServerTimestamp(responseMessage.timestamp);

        return message;

    }

    /**
     * Returns null when revealData is null, after logging an error, so callers must check the
     * result. The revealed name goes into text and the image path becomes a photo upload item with
     * an empty second argument.
     */
    public static Message createRevealMessage (Session session, RevealData revealData)
    {
        Message message = null;

        if (revealData == null)
        {
            AppUtils.logError();
        }
        else {
            message = new Message();

            message.mediaData = MediaItemData.createPhotoUploadData(revealData.imagePath, "");

            message.localSessionId = session.localId;
            message.serverSessionId = session.serverId;
            message.text = revealData.name;
            message.phone = session.phone;

            message.messageLocalId = AppUtils.generateUuid();
            message.messageServerId = message.messageLocalId;

            message.messageContentType = 2;
            message.operationCode = 102;
            message.direction = 0;
            message.messageStatus = 0;
            message.actionHandled = 0;

            message.takeTimestamp();

        }

        return message;

    }

    /**
     * Builds a local-only system entry with operationCode 103 and an empty media item. The
     * direction is left at its default of 0.
     */
    public static Message createRevealedDividerIndication (Session session)
    {

        Message message = new Message();

        message.localSessionId = session.localId;
        message.serverSessionId = session.serverId;

        message.messageLocalId = AppUtils.generateUuid();
        message.messageServerId = message.messageLocalId;



        message.messageContentType = 2;
        message.operationCode = 103;
        message.messageStatus = 1;
        message.actionHandled = 1;

        message.mediaData = MediaItemData.createEmptyMediaItem();

        message.messageStatus = 3;

        message.takeTimestamp();

        return message;

    }

    /**
     * The revealer's phone and the server mediaId are copied in, and the media item is given type
     * 2 with syncStatus 0 on top of an empty item.
     */
    public static Message createRevealReceivedMessage (Session session, ServerMessage serverMessage)
    {
        Message message = new Message();
        message.operationCode = 50;
        message.messageContentType = 2;
        message.messageServerId = serverMessage.messageToken;
        message.messageLocalId = serverMessage.messageToken;

        message.localSessionId = session.localId;
        message.serverSessionId = session.serverId;
        message.direction = 1;
        message.text = serverMessage.text;
        message.phone = serverMessage.revealerPhone;

        message.mediaData= MediaItemData.createEmptyMediaItem();
        message.mediaData.mediaId = serverMessage.mediaId;
        message.mediaData.mediaType = 2;
        message.mediaData.syncStatus = 0;

        message.messageStatus = 2;

        message.setServerTimestamp(serverMessage.timestamp);

        return message;
    }

    /**
     * Server-side counterpart to createApologySentMessage: incoming, with operationCode 42, status
     * 2 and the server timestamp.
     */
    public static Message createApologyArrivedMessage (Session session, ServerMessage serverMessage)
    {
        Message message = new Message();
        message.text = "";
        message.operationCode = 42;
        message.messageContentType = 2;
        message.messageServerId = serverMessage.messageToken;
        message.messageLocalId = serverMessage.messageToken;

        message.localSessionId = session.localId;
        message.serverSessionId = session.serverId;
        message.direction = 1;

        message.mediaData = MediaItemData.createEmptyMediaItem();
        message.messageStatus = 2;


        message.setServerTimestamp(serverMessage.timestamp);

        return message;
    }

    /**
     * The chained assignment gives both id fields one and the same new UUID.
     */
    public static Message createApologySentMessage (Session session)
    {
        Message message = new Message();

        message.text = "";
        message.operationCode = 101;
        message.messageContentType = 2;
        message.messageLocalId = message.messageServerId = AppUtils.generateUuid();

        message.localSessionId = session.localId;
        message.serverSessionId = session.serverId;
        message.direction = 0;

        message.mediaData = MediaItemData.createEmptyMediaItem();
        message.messageStatus = 0;

        message.takeTimestamp();

        return message;
    }

    /**
     * No operationCode is set, so it keeps -1, and the status stays 0 while the direction is
     * incoming.
     */
    public static Message createSuggestBlockMessage (Session session)
    {
        Message message = new Message();

        message.text = "";
        message.messageContentType = 2;
        message.messageLocalId = message.messageServerId = AppUtils.generateUuid();

        message.localSessionId = session.localId;
        message.serverSessionId = session.serverId;
        message.direction = 1;

        message.mediaData = MediaItemData.createEmptyMediaItem();

        message.takeTimestamp();

        return message;
    }

    /**
     * Superclass columns are added first, then this message's columns, then the media columns when
     * mediaData is present. The phone is stored under "to_".
     */
    public ContentValues toContentValues ()
    {
        ContentValues contentValues = new ContentValues();
        contentValues.putAll(super.toContentValues());
        contentValues.put ("local_session_id", localSessionId);
        contentValues.put ("operation_code", operationCode);
        contentValues.put ("message_text", text);

        contentValues.put ("server_session_id", serverSessionId);
        contentValues.put ("local_message_id", messageLocalId);
        contentValues.put ("message_server_id", messageServerId);
        contentValues.put ("to_", phone);
        contentValues.put ("message_status", messageStatus);
        contentValues.put ("action_handled", actionHandled);
        contentValues.put ("message_view_type", direction);
        contentValues.put ("content_type", messageContentType);
        contentValues.put("upload_path", uploadPath);

        if (mediaData != null)
            contentValues.putAll(mediaData.toContentValues());

        return contentValues;
    }

    public int describeContents () {return 0;}
    /**
     * The write order here defines the parcel layout that the Parcel constructor reads back.
     */
    public void writeToParcel (Parcel parcel, int flags){
        super.writeToParcel(parcel, flags);
        parcel.writeString(text);
        parcel.writeString(phone);
        parcel.writeInt(operationCode);

        parcel.writeInt(messageContentType);
        parcel.writeInt(read);

        parcel.writeString(messageServerId);
        parcel.writeString(localSessionId);
        parcel.writeLong(rowId);
        parcel.writeInt(direction);
        parcel.writeString(serverSessionId);
        parcel.writeInt(messageStatus);
        parcel.writeInt(actionHandled);
        parcel.writeInt(err);
        parcel.writeString(messageLocalId);

        // Writes mediaData with flags 0; the reader loads it with MediaItemData's class loader.
        parcel.writeParcelable(mediaData, 0);
        parcel.writeString(uploadPath);
    }

    /**
     * Returns false only for operation codes 30 and 32; every other code, including -1, needs an
     * acknowledgement.
     */
    public static boolean isAckNeededForMessageType (int operationCode)
    {
        if (operationCode == 30 || operationCode == 32)
            return false;
        return true;
    }

    /**
     * Two messages match if either id is equal. The isPresent guards keep a missing id on this
     * message from ever matching, so a message with no server id can still match on its local id.
     * Null otherMessage returns false.
     */
    public boolean isSame (Message otherMessage)
    {

        if (otherMessage != null)
        {
            boolean sameLocalId = AppUtils.isPresent(messageLocalId) && messageLocalId.equals(otherMessage.messageLocalId);
            boolean sameServerId = AppUtils.isPresent(messageServerId) && messageServerId.equals(otherMessage.messageServerId);
            return sameLocalId || sameServerId;
        }

        return false;
    }

    public static final Creator CREATOR = new Creator()
    {
        public Message createFromParcel(Parcel p)
        { return new Message(p); }

        public Message[] newArray(int size)
        { return new Message[size]; }
    };

    public String toString()
    {
        return super.toString();
    }

    public String uploadPath;

    public MediaItemData mediaData;

    /**
     * A media item is one whose mediaType is neither 1 (the type isTextMessage checks) nor 0; null
     * mediaData gives false.
     */
    public boolean isMediaItem ()
    {
        return (this.mediaData != null && this.mediaData.mediaType != 1  && this.mediaData.mediaType!=0);
    }

    /**
     * A message is shown unless it is of text type with empty text. For example, the empty-text
     * message from openSessionEmptyMessage is of text type, so it is not displayed.
     */
    public boolean isDisplayMessage() {
        return (this.mediaData.mediaType != 1 || !TextUtils.isEmpty(text));
    }

    public boolean isSystemMessage() {
        return (this.messageContentType == 2);
    }

    public boolean isIncomingMessage()
    {
        return this.direction == 1;
    }
    /**
     * Like isMediaItem, but also excludes type 4, the type isAudioMessage checks.
     */
    public boolean hasPreviewThumbnail ()
    {
        return isMediaItem() && this.mediaData.mediaType != 4;
    }
    /**
     * True only for incoming messages with status 2, which is the status the server-built
     * factories assign.
     */
    public boolean isUnreadMessage ()
    {
        return (this.messageStatus == 2 && this.direction == 1);
    }
    /**
     * True when media has a local path but no server mediaId yet, which is the state of media that
     * has not been uploaded.
     */
    public boolean hasMediaPathNotUploaded ()
    {
        return (this.mediaData != null &&
                TextUtils.isEmpty(this.mediaData.mediaId)&&
                this.mediaData.mediaPath!=null&&
                !TextUtils.isEmpty(this.mediaData.mediaPath.getPath()));
    }

    public boolean hasValidMediaPath ()
    {
        return (isMediaItem() && mediaData.mediaPath != null && !TextUtils.isEmpty(mediaData.mediaPath.toString()));
    }

    /**
     * Example: an incoming unread message from createBlockedMessage has content type 2 and
     * operationCode 40, so it is not pending, while one from createRevealReceivedMessage with code
     * 50 is.
     */
    public boolean isReadPendingMessage ()
    {

        // system messages only count when they are apology or reveal notifications
        return (isIncomingMessage() &&
                isUnreadMessage() &&
                (!isSystemMessage() ||
                        operationCode == 42 ||
                        operationCode == 50));
    }

    public boolean isTextMessage()
    {
        return mediaData.mediaType == 1;
    }

    public boolean isAudioMessage(){
        return mediaData.mediaType == 4;
    }

    /**
     * Matches the serverSessionId set by BSIntroductionTextMessage; a null id gives false.
     */
    public boolean isBlindspotMessage()
    {
        return serverSessionId != null && serverSessionId.equals("-666");
    }




}
