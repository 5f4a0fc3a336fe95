/*
 * Holds one message exchanged with the server: Gson maps the short JSON keys (mt, mid, t, tid,
 * uid, bg_only) onto fields, and Parcelable lets it move between Android components. The
 * predicates classify a message mostly by operationCode: whether it needs an acknowledgement,
 * whether it has content to show, whether it belongs to the batch or system groups, and whether it
 * goes out through GCM while the socket is closed. The parcel constructor and writeToParcel must
 * list the same fields in the same order. newUserPhone, onlyShowOnBackground and
 * isThreadOpeningMessage are not in that list, so they return to their defaults after unparceling.
 */
package com.solberen.blindspot.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import unnamed.AppUtils;

public class ServerMessage implements Parcelable {

    /**
     * Both start at -1 so that an unset value differs from a real zero code.
     */
    public int errorCode = -1, status = -1;

    @SerializedName("mt")
    public int operationCode;

    public int callbackType;

    public int mediaType;

    @SerializedName("mid")
    public String messageToken;

    @SerializedName("t")
    public String text;

    @SerializedName("tid")
    public String sessionServerId;

    // our own id of the message
    public String localMessageId;

    public String receivedMessageId;
    public String mediaId;
    public String revealerPhone;
    public String sessionLocalId;
    public String messageServerId;

    public MediaItemData.MediaMetaData metaData;

    public byte[] thumbnailData;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("uid")
    public String newUserPhone;

    /**
     * Defaults to true, so a message whose JSON has no bg_only key is shown only in the
     * background.
     */
    @SerializedName("bg_only")
    public boolean onlyShowOnBackground = true;

    public long timestamp;

    public boolean isThreadOpeningMessage;

    /**
     * All three tests must pass. Because && short-circuits, an operationCode of 0 or less returns
     * false without asking MessageObj. A type that needs an ack still fails if the token is
     * absent.
     */
    public boolean isValidForAck() {
        return operationCode > 0
                && MessageObj.isAckNeededForMessageType(operationCode)
                && AppUtils.isPresent(messageToken);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * A message counts as displayable if it has media or non-empty text. It need not have both.
     */
    public boolean isDisplayMessage() {
        return AppUtils.isPresent(mediaId) || !TextUtils.isEmpty(text);
    }

    public ServerMessage() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change in one place must
     * be mirrored in the other, or every later field reads the wrong bytes.
     */
    protected ServerMessage(Parcel in) {
        errorCode = in.readInt();
        operationCode = in.readInt();
        status = in.readInt();
        callbackType = in.readInt();
        mediaType = in.readInt();
        messageToken = in.readString();
        text = in.readString();
        sessionServerId = in.readString();
        sessionLocalId = in.readString();
        messageServerId = in.readString();
        localMessageId = in.readString();
        receivedMessageId = in.readString();
        mediaId = in.readString();
        metaData = in.readParcelable(MediaItemData.MediaMetaData.class.getClassLoader());
        thumbnailData = in.createByteArray();
        revealerPhone = in.readString();
        timestamp = in.readLong();
        nickname = in.readString();
    }

    /**
     * Only codes 10, 21, 22, 30 and 32 stay off GCM. Any other value goes out through GCM,
     * including 0, which is the default when mt was never set.
     */
    public boolean shouldSendToGcmWhenSocketIsClosed() {
        switch (operationCode) {
            case 10:
            case 21:
            case 22:
            case 30:
            case 32:
                return false;

            default:
                return true;
        }
    }

    /**
     * Codes 1, 40, 41 and 42 are batch messages. Since 40 to 42 are also the system codes, every
     * system message is a batch message too.
     */
    public boolean isBatchMessage() {
        switch (operationCode) {
            case 1:
            case 40:
            case 41:
            case 42:
                return true;
        }

        return false;
    }

    /**
     * Static, and it reads the argument's operationCode directly, so a null argument throws.
     */
    public static boolean isSystemMessage(ServerMessage serverMessage) {
        switch (serverMessage.operationCode) {
            case 40:
            case 41:
            case 42:
                return true;

            default:
                return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeInt(operationCode);
        dest.writeInt(status);
        dest.writeInt(callbackType);
        dest.writeInt(mediaType);
        dest.writeString(messageToken);
        dest.writeString(text);
        dest.writeString(sessionServerId);
        dest.writeString(sessionLocalId);
        dest.writeString(messageServerId);
        dest.writeString(localMessageId);
        dest.writeString(receivedMessageId);
        dest.writeString(mediaId);
        dest.writeParcelable(metaData, flags);
        dest.writeByteArray(thumbnailData);
        dest.writeString(revealerPhone);
        dest.writeLong(timestamp);
        dest.writeString(nickname);
    }

    public static final Creator<ServerMessage> CREATOR = new Creator<ServerMessage>() {
        @Override
        public ServerMessage createFromParcel(Parcel in) {
            return new ServerMessage(in);
        }

        @Override
        public ServerMessage[] newArray(int size) {
            return new ServerMessage[size];
        }
    };
}
