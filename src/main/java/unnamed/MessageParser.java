/*
 * Turns server frames into ServerMessage objects. parseMessage reads one msgpack map of string
 * keys to values and copies the known keys into a ServerMessage. It uses a default for each
 * missing key and reads extra fields only for some operation codes and for media.
 * parseFormattedString turns a flat quoted-key text form into a string map, packs it to msgpack
 * and feeds the bytes through parseMessage, so both inputs share one field mapping.
 */
package unnamed;

import android.graphics.Point;
import android.text.TextUtils;

import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.ServerMessage;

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
import org.msgpack.type.IntegerValue;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Unpacker;

public final class MessageParser
{
    /**
     * Reads the top-level object as a map from string keys to raw msgpack Values, leaving each
     * getter to decide how to convert its field.
     */
    Template<java.util.Map<String, Value>> mapTemplate = Templates.tMap(Templates.TString, Templates.TValue);

    // Splits a flat JSON-like string into key/value pairs and re-parses it as msgpack
    public final ServerMessage parseFormattedString(String json)
    {
        HashMap<String, Object> fields;
        ServerMessage message = null;
        // A null or empty input becomes an empty map, which still parses into a ServerMessage
        // holding only defaults, with its timestamp taken from the current time.
        if (TextUtils.isEmpty(json))
            fields = new HashMap<String, Object>(0);

        else
        {
            fields = new HashMap<String, Object>();
            // Only flat objects split correctly: it splits at each comma that starts the next quoted
            // key, so a quote-colon pair inside a value still splits it apart. Example:
            // {"mt":1,"t":"hi"} gives mt=1 and t=hi.
            String[] pairs = json.split(",(?=\"[^\"]*\":)");
            int pairCount = pairs.length;
            for (int pairIndex = 0; pairIndex < pairCount; ++pairIndex)
            {
                // Splits a pair at its quote-colon, so "t":"hi" gives "t and "hi" with the quotes
                // still on. A part without a quote-colon serves as both key and value.
                String[] keyAndValue = pairs[pairIndex].split("\":");
                String key = keyAndValue[0];
                String value;
                if (keyAndValue.length > 1)
                    value = keyAndValue[1];
                else
                    value = keyAndValue[0];

                // Only the first part carries the opening brace, so the text up to and including
                // it is cut: {"mt becomes "mt.
                if (pairIndex == 0)
                {
                    int braceIndex = key.indexOf("{");
                    if (braceIndex >= 0)
                        key = key.substring(braceIndex + 1);
                }

                // Cuts the closing brace from the last value: "hi"} becomes "hi" before the quotes
                // are stripped.
                if (pairIndex == pairs.length - 1)
                {
                    int braceIndex = value.indexOf("}");
                    if (braceIndex >= 0)
                        value = value.substring(0, braceIndex);
                }

                // Stored values are always strings, so numbers reach parseMessage as raw strings
                // and go through the getters' textual fallback. A repeated key keeps its last
                // value.
                fields.put(key.replace("\"", ""), value.replace("\"", ""));
            }
        }

        MessagePack messagePack = new MessagePack();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Packer packer = messagePack.createPacker(output);
        try
        {
            packer.write(fields);
            byte[] packed = output.toByteArray();
            ByteArrayInputStream input = new ByteArrayInputStream(packed);
            message = parseMessage(input);

            return message;
        }
        catch (IOException e)
        {
            // A packing failure is logged and yields null; a parse failure also ends in null,
            // returned from parseMessage.
            AppUtils.logException();
        }
        return  null;
    }

    public final ServerMessage parseMessage(InputStream input)
    {
        MessagePack messagePack = new MessagePack();
        Unpacker unpacker = messagePack.createUnpacker(input);
        try
        {
            // A top-level object that is not a string-keyed map makes this read throw, and the
            // method then logs and returns null.
            Map fields = (Map)unpacker.read(this.mapTemplate);
            ServerMessage message = new ServerMessage();
            message.errorCode = MessageParser.getIntValue(fields, "ecode", -1);
            message.messageToken = MessageParser.getStringValue(fields, "mid", "");
            message.operationCode = MessageParser.getIntValue(fields, "mt", -1);
            message.text = MessageParser.getStringValue(fields, "t", "");
            message.nickname = MessageParser.getStringValue(fields, "nickname", "");
            message.sessionServerId = MessageParser.getStringValue(fields, "tid", "");
            message.sessionLocalId = MessageParser.getStringValue(fields, "local_session_id", "");
            message.messageServerId = MessageParser.getStringValue(fields, "nmid", "");
            message.localMessageId = MessageParser.getStringValue(fields, "local_message_id", "");
            message.status = MessageParser.getIntValue(fields, "status", -1);
            message.receivedMessageId = MessageParser.getStringValue(fields, "rmid", "");
            // callback_type is read only for operation 10, the one case where MessageRouter2
            // branches on it.
            if (message.operationCode == 10)
                message.callbackType = MessageParser.getIntValue(fields, "callback_type", -1);

            // created_at holds seconds and is scaled to milliseconds, so 1500 gives 1500000.
            // Without it, the current time is first truncated to whole seconds.
            message.timestamp = (1000L * MessageParser.getLongValue(fields, "created_at", System.currentTimeMillis() / 1000L));
            message.isThreadOpeningMessage = (MessageParser.getIntValue(fields, "new_thread", 0) == 1);
            boolean onlyShowOnBackground = true;
            // bg_only defaults to 1, so a missing key sets onlyShowOnBackground; only an explicit
            // value other than 1 clears it.
            if (MessageParser.getIntValue(fields, "bg_only", 1) == 1)
            {
                onlyShowOnBackground = true;
            }
            else
            {
                onlyShowOnBackground = false;
            }
            message.onlyShowOnBackground = onlyShowOnBackground;
            message.mediaId = MessageParser.getStringValue(fields, "media_id", "");
            message.mediaType = MessageParser.getIntValue(fields, "media_type", 1);
            if (message.mediaType != 1)
            {
                int mediaSize = MessageParser.getIntValue(fields, "media_size", -1);
                // media_dur is scaled by 1000, so 12 becomes 12000 and a missing key gives -1000.
                int mediaDuration = 1000 * MessageParser.getIntValue(fields, "media_dur", -1);
                Point dimensions = BitmapUtils.parseSize(MessageParser.getStringValue(fields, "media_dim", ""));
                message.metaData = new MediaItemData.MediaMetaData(mediaSize, mediaDuration, dimensions.x, dimensions.y);
                if (fields.containsKey("media_thumb"))
                {
                    Value thumbValue = (Value)fields.get("media_thumb");
                    // The thumbnail keeps the raw msgpack bytes. Without media_thumb an empty
                    // array is stored, which ReceivedMessageCallback logs before saving no
                    // preview.
                    byte[] mediaThumb = thumbValue.asRawValue().getByteArray();
                    message.thumbnailData = mediaThumb;
                }
                else
                {
                    message.thumbnailData = new byte[0];
                }
            }
            // For operation 50 the name field replaces the text. RevealCallback may later replace
            // it again with a contact name found for revealer_phone.
            if (message.operationCode == 50)
            {
                String name = MessageParser.getStringValue(fields, "name", "");
                message.text = name;
                String revealerPhone = MessageParser.getStringValue(fields, "revealer_phone", "");
                message.revealerPhone = revealerPhone;
            }
            if ((message.operationCode == 12) || (message.operationCode == 14))
                message.errorCode = message.operationCode;
            StringBuilder debugText = new StringBuilder().append("MessagingParser.parseMessage() --> incoming operationCode: ").append(message.operationCode).append(", messageObj messageObj: ").append(message.toString());

            AppUtils.logDebug();
            ServerMessage result = message;
            return result;
        }
        catch (IOException e)
        {
            AppUtils.logError();
        }
        catch (Exception e)
        {
            AppUtils.logException();
        }
        return null;
    }

    /**
     * Parses the value's text with the quotes removed, so a packed integer and a quoted numeric
     * string both work: a raw "1500" gives 1500. Text that is not a whole number is logged and the
     * default is returned.
     */
    private static long getLongValue(Map<String, Value> fields, String key, long defaultValue)
    {
        try
        {
            if (fields.containsKey(key))
                defaultValue = Long.valueOf(String.valueOf(fields.get(key)).replace("\"", "")).longValue();

            return defaultValue;
        }
        catch (Exception e)
        {
            AppUtils.logException();
        }

        return defaultValue;
    }

    /**
     * Decodes the value's raw bytes as UTF-8. A value that is not raw, such as a packed integer,
     * throws and falls back to its text with the quotes removed, so integer 7 gives "7". An empty
     * decode takes the same fallback, and a missing key returns the default.
     */
    private static String getStringValue(Map<String, Value> fields, String key, String defaultValue)
    {
        if (fields.containsKey(key))
        {
            try
            {
                Value value = (Value)fields.get(key);
                defaultValue = new String(value.asRawValue().getByteArray(), "UTF-8");
                if (TextUtils.isEmpty(defaultValue))
                    defaultValue = String.valueOf(fields.get(key)).replace("\"", "");
            }
            catch (Exception e)
            {
                AppUtils.logException();
                defaultValue = String.valueOf(fields.get(key)).replace("\"", "");
            }

        }
        return defaultValue;
    }

    /**
     * A msgpack integer is used directly. Any other type throws MessageTypeException, and its text
     * is then parsed after cutting at the first dot: "3.7" gives 3 and "-2.5" gives -2. Unparsable
     * text or a missing key leaves the default.
     */
    private static int getIntValue(Map<String, Value> fields, String key, int defaultValue)
    {
        try
        {
            if (fields.containsKey(key))
            {
                Value value = (Value)fields.get(key);
                IntegerValue integerValue = value.asIntegerValue();
                defaultValue = integerValue.getInt();
                return defaultValue;
            }
        }

        catch (MessageTypeException e)
        {
            // Fall back to parsing the textual form, dropping any fractional part
            String text = String.valueOf(fields.get(key)).replace("\"", "");
            int dotIndex = text.indexOf(".");
            String integerText = text;
            if (dotIndex >= 0)
                integerText = text.substring(0, dotIndex);

            try
            {
                defaultValue = Integer.valueOf(integerText);
            }
            catch (Exception ignored)
            {
            }

        }

        return defaultValue;
    }
}
