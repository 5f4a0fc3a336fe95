/*
 * Turns server payloads into ServerMessage objects. A flat JSON-like string is split into a string
 * map by stringToHashMap, packed with MessagePack and unpacked again, so text and binary input
 * both end in the same Map<String, Value> decoder. That decoder reads each field through the
 * getString, getInt, getLong and getByteArray helpers. When the stored type differs from the one
 * asked for, these helpers fall back to a default or to the value's text with quotes stripped.
 * ServerMessage holds the decoded fields, answers routing questions based on its operation code,
 * and can travel between Android components as a Parcelable.
 */
package com.solberen.blindspot.messaging;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.BitmapUtils;
import com.solberen.blindspot.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.msgpack.MessagePack;
import org.msgpack.MessageTypeException;
import org.msgpack.packer.Packer;
import org.msgpack.template.Template;
import org.msgpack.template.Templates;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Unpacker;

public class MessagingParser {

    /**
     * Shared unpacking template for a map of String keys to untyped msgpack Values; the stream
     * overload reads the whole top-level object with it, so a root that is not such a map throws
     * and that overload returns null.
     */
    Template< Map < String, Value> > mapTmpl = Templates.tMap(Templates.TString, Templates.TValue);

    /**
     * Splits a one-level object on each "," that starts the next quoted key, and then on the
     * two-character sequence quote-colon, keeping
     * every value as a String. Example: {"mt":"1","t":"hi"} splits into {"mt":"1" and "t":"hi"},
     * giving mt -> 1 and t -> hi. Null or empty input yields an empty map.
     */
    public HashMap<String, Object> stringToHashMap(String data) {
        HashMap<String, Object> myMap;
        if (TextUtils.isEmpty(data)) {
            myMap = new HashMap<>(0);
            return myMap;
        }

        myMap = new HashMap<>();

        // The lookahead splits only on a comma that is directly followed by a quoted key and a
        // colon, so commas inside values survive: {"t":"a,b","mt":"1"} gives the two parts
        // {"t":"a,b" and "mt":"1"}.
        String[] parts = data.split(",(?=\"[^\"]*\":)");
        int counter = 0;
        for (String i : parts) {
            // Only the first two pieces are used, so a value keeps just the text before any second
            // quote-colon; a part with no quote-colon at all maps to itself, e.g. abc gives abc ->
            // abc.
            String[] keyVal = i.split("\":");

            Object value;
            String key = keyVal[0];

            if (keyVal.length > 1) {
                value = keyVal[1];
            } else {
                value = keyVal[0];
            }


            // The first part still carries the opening brace, so everything up to and including
            // the first { is dropped from its key.
            if(counter == 0){
                int index = key.indexOf("{");
                if(index >= 0){
                    key = key.substring(index+1);
                }
            }

            // The last part still carries the closing brace, so its value is cut before the first
            // }, e.g. "1"} becomes "1.
            if(counter == parts.length-1){
                if (value instanceof String) {
                    String tmpStr = (String)value;
                    int index = tmpStr.indexOf("}");
                    if(index >= 0){
                        value = tmpStr.substring(0, index);
                    }
                }
            }

            // Quotes are removed everywhere in the key and value, not only at the ends, and every
            // value stays a String even when it holds a number.
            key = key.replace("\"","");
            if (value instanceof String) {
                value = ((String) value).replace("\"","");//counteract the given json
            }
            myMap.put(key, value);
            counter++;
        }
        return myMap;
    }

    @Nullable
    public ServerMessage parseMessage(String message) {


        // Every value in this map is a String, so after packing each field arrives as a raw
        // msgpack string and the numeric getters below take their text-parsing fallbacks.
        HashMap<String, Object> myMap = stringToHashMap(message);
        MessagePack messagePack = new MessagePack();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Packer packer = messagePack.createPacker(out);

        try {
            // Packing and then unpacking converts the Object map into msgpack Values, so the
            // string and stream overloads share one decoder; an IOException here is logged and
            // yields null.
            packer.write(myMap);
            byte[] bytes = out.toByteArray();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            return parseMessage(inputStream);
        } catch (IOException e) {
            Utils.loge("MessagingParser.parseMessage() --> IOException: ", e);
            return null;
        }
    }

    public ServerMessage parseMessage(InputStream in) {
        MessagePack messagePack = new MessagePack();
        Unpacker unpacker = messagePack.createUnpacker(in);
        try {
            // Any failure, including a root that is not a string-keyed map or a failed cast inside
            // the map decoder, is logged and ends in null rather than a partly filled message.
            Map < String, Value>  responseMap = unpacker.read(mapTmpl);

            return parseMessage(responseMap);

        } catch (IOException e) {
            Utils.loge("IOException when unpacking messagePack!");
        } catch (Exception e) {
            Utils.loge("MessagingParser.parseMessage() --> exception caught: ", e);
        }
        return null;
    }

    /**
     * Fields absent from the map keep the getter defaults: -1 for ints, so errorCode -1 means no
     * error; an empty string for strings; and the specific defaults passed below.
     */
    public ServerMessage parseMessage(Map < String, Value > responseMap){
        ServerMessage message = new ServerMessage();

            message.errorCode = getInt(responseMap, "ecode");
            message.messageToken = getString(responseMap, "mid");
            message.operationCode = getInt(responseMap, "mt");
            message.text = getString(responseMap, "t");
            message.nickname = getString(responseMap, "nickname");
            message.sessionServerId = getString(responseMap, "tid");
            message.sessionLocalId = getString(responseMap, "local_session_id");
            message.messageServerId = getString(responseMap, "nmid");
            message.localMessageId = getString(responseMap, "local_message_id");
            message.status = getInt(responseMap, "status");
            message.receivedMessageId = getString(responseMap, "rmid");
            if (message.operationCode == 10){
                message.callbackType = getInt(responseMap, "callback_type");
            }
            // created_at is in seconds and is scaled to milliseconds, e.g. 1500 becomes 1500000;
            // when it is missing or unparsable the current time in seconds is used. The long
            // default selects the getLong overload that takes a long.
            message.timestamp = getLong(responseMap, "created_at", (System.currentTimeMillis()/1000)) * 1000;
            // Only the exact value 1 marks a thread-opening message; absent, unparsable or other
            // values give false.
            message.isThreadOpeningMessage = getInt(responseMap, "new_thread", 0) == 1;
            message.mediaId = getString(responseMap, "media_id");
            // A missing media_type defaults to 0x01, the text case, so plain messages skip every
            // media field below.
            message.mediaType = getInt(responseMap, "media_type", 0x01);
            if (message.mediaType != 0x01){//not text
                int size = getInt(responseMap, "media_size");
                int dur = getInt(responseMap, "media_dur");
                String dim = getString(responseMap, "media_dim");
                // The dimension string goes to BitmapUtils unchanged; an absent media_dim arrives
                // there as an empty string.
                Point dimensions= BitmapUtils.buildSizeFromString(dim);
                message.metaData = new MediaItemData.MediaMetaData(size, dur, dimensions.x, dimensions.y);
                // An absent thumbnail yields an empty array; a present value that is not raw bytes
                // throws out of this method, and the stream overload catches it and returns null.
                message.thumbnailData = getByteArray(responseMap, "media_thumb");
            }

            // For operation code 50, the text field read above is overwritten with the name entry.
            if (message.operationCode == 50){
                message.text = getString(responseMap, "name");
                message.revealerPhone = getString(responseMap, "revealer_phone");
            }
        // Operation codes 12 and 14 become error codes, so
        // MessagingConnection.handleIncomingMessage, which treats any errorCode of 0 or more as an
        // error, sends them down its error path.
        if (message.operationCode == 12 || message.operationCode == 14){
            message.errorCode = message.operationCode;
        }
        // ServerMessage.toString is Object's, so this logs the class name and identity hash rather
        // than field values.
        Utils.logd("MessagingParser.parseMessage() --> incoming operationCode: "+ message.operationCode
                +", message data: "+message.toString());
        return message;
    }




    /**
     * Long-default variant: the value's text, with quotes stripped, is parsed. On any failure the
     * passed default is returned, because it is only overwritten after a successful parse.
     */
    private long getLong(Map< String, Value > responseMap, String key, long defaultValue) {
        try{
            if (responseMap.containsKey(key)){
                defaultValue = Long.valueOf(String.valueOf(responseMap.get(key)).replace("\"", ""));
            }
        }catch (Exception e){
            Utils.loge("MessagingParser getString --> exception: ", e);
        }
        return defaultValue;
    }



    private String getString(Map< String, Value > responseMap, String key) {
        return getString(responseMap, key, "");
    }



    /**
     * Raw values decode as UTF-8 bytes. A non-raw value, such as a msgpack integer, throws on the
     * raw cast and falls back to its text with quotes removed, so 42 becomes "42". An empty decode
     * also falls back to that text.
     */
    private String getString(Map< String, Value > responseMap, String key, String defaultValue) {
        String result = defaultValue;
        if (responseMap.containsKey(key)) {
            try {
                result = new String(responseMap.get(key).asRawValue().getByteArray(), "UTF-8");
                if(TextUtils.isEmpty(result)){
                    result = String.valueOf(responseMap.get(key)).replace("\"", "");
                }
            } catch (Exception e) {
                Utils.loge("MessagingParser getString --> exception: ", e);
                result = String.valueOf(responseMap.get(key)).replace("\"", "");
            }
        }
        return result;
    }


    private byte[] getByteArray(Map< String, Value > responseMap, String key) {
        byte[] byteArray = new byte[0];
        if (responseMap.containsKey(key)) {
            Value val = responseMap.get(key);
            return val.asRawValue().getByteArray();
        }
        return byteArray;
    }

    private long getLong(Map< String, Value > responseMap, String key) {
        // The int literal -1 selects the int overload below, not the long overload used for
        // created_at.
        return getLong(responseMap, key, -1);
    }

    /**
     * Reads the value through getString, so raw and numeric values both become text first. Empty
     * text gives the default, while unparsable text gives -1 whatever default was passed.
     */
    private long getLong(Map< String, Value > responseMap, String key, int defaultValue) {
        try {
            if (responseMap != null && responseMap.containsKey(key)) {
                String longStr = getString(responseMap, key);
                if (Utils.isNotEmpty(longStr)){
                    return Long.parseLong(longStr);
                }
            }

            return defaultValue;
        }catch (NumberFormatException e){
            Utils.loge(String.format("MessagingParser getLong --> cannot turn %s to number", responseMap.get(key)));
            return -1;
        }
    }


    private int getInt(Map< String, Value > responseMap, String key) {
        return getInt(responseMap, key, -1);
    }


    /**
     * Integer values are read directly. Anything else makes the cast throw MessageTypeException;
     * the text form, with quotes stripped and cut at the first dot, is parsed instead, so "3.7"
     * yields 3. If that parse also fails, the default is returned.
     */
    private int getInt(Map< String, Value > responseMap, String key, int defaultValue) {
        try{
            if (responseMap.containsKey(key)) {
                return responseMap.get(key).asIntegerValue().getInt();
            }
        }catch (MessageTypeException e){
           String result = String.valueOf(responseMap.get(key)).replace("\"","");
            int index = result.indexOf(".");
            if(index >= 0){
                result = result.substring(0, index);
            }
            try{
                defaultValue = Integer.valueOf(result);
            }catch (Exception e1) {}

        }
        return defaultValue;
    }



    /**
     * Field holder for one decoded server message; the SerializedName annotations map some fields
     * to the short wire keys when Gson is used.
     */
    public static class ServerMessage implements Parcelable {
        public int errorCode;
        @SerializedName("mt")
        public int operationCode;
        public int status= -1;
        public int callbackType;
        public int mediaType;
        @SerializedName("mid")
        public String messageToken;
        @SerializedName("t")
        public String text;
        @SerializedName("tid")
        public String sessionServerId;
        public String sessionLocalId;
        public String messageServerId;
        public String localMessageId;
        public String receivedMessageId;
        public long timestamp;
        public boolean isThreadOpeningMessage;
        public String mediaId;
        public MediaItemData.MediaMetaData metaData;
        public byte[] thumbnailData;
        public String revealerPhone;
        @SerializedName("nickname")
        public String nickname;

        /**
         * Both errorCode and status start at -1, the same no-value marker the int getter returns.
         */
        public ServerMessage() {
            errorCode = -1;
            status= -1;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; adding or reordering a
         * field means changing both together, or every later field is read from the wrong slot.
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
            timestamp= in.readLong();
            isThreadOpeningMessage = in.readByte() != 0;
            nickname = in.readString();
        }

        /**
         * Returns false for operation codes that should not produce a notification
         * while the socket is closed.
         */
        public boolean shouldSendToGcmWhenSocketIsClosed(){
            switch (operationCode){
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
         * Only operation code 40 counts as a system message.
         */
        public static boolean isSystemMessage(ServerMessage response) {
            switch (response.operationCode){
                case 40:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * An ack needs a positive operation code, a type that Message says requires
         * acknowledgement, and a non-empty token, because the token is what sendAck puts in the
         * ack request.
         */
        public boolean isValidForAck() {
            return operationCode > 0 && Message.isAckNeededForMessageType(operationCode) && Utils.isNotEmpty(messageToken);
        }

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * A message counts as displayable when it has either a media id or non-empty text.
         */
        public boolean isDisplayMessage() {
            return Utils.isNotEmpty(mediaId) || !TextUtils.isEmpty(text);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written into the parcel, so no content flags are reported.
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
            // The boolean is stored as one byte, and any non-zero byte reads back as true.
            dest.writeByte((byte) (isThreadOpeningMessage ? 1 : 0));
            dest.writeString(nickname);
        }

        /**
         * Required by Parcelable to rebuild single instances and arrays from a Parcel.
         */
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
}
