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

/**
 * Turns msgpack frames into ServerMessage objects. Absent fields fall back to defaults: -1 for
 * codes and empty strings for text.
 */
public final class MessageParser
{
    /**
     * Frames are read as string keys with untyped values, and each field is converted by the
     * getters below.
     */
    Template<java.util.Map<String, Value>> mapTemplate = Templates.tMap(Templates.TString, Templates.TValue);

    // Splits a flat JSON-like string into key/value pairs and re-parses it as msgpack
    public final ServerMessage parseFormattedString(String paramString)
    {
        HashMap<String, Object> hashMap;
        ServerMessage localServerMessage = null;
        if (TextUtils.isEmpty(paramString))
            hashMap = new HashMap<String, Object>(0);

        else
        {
            hashMap = new HashMap<String, Object>();
            // Only flat objects split correctly: it splits at each comma that starts the next quoted
            // key, so a quote-colon pair inside a value still splits it apart. Example:
            // {"mt":1,"t":"hi"} gives mt=1 and t=hi.
            String[] arrayOfString1 = paramString.split(",(?=\"[^\"]*\":)");
            int i = arrayOfString1.length;
            for (int j = 0; j < i; ++j)
            {
                String[] arrayOfString2 = arrayOfString1[j].split("\":");
                String str1 = arrayOfString2[0];
                String str2;
                // A piece without a quote-colon pair maps to itself as both key and value.
                if (arrayOfString2.length > 1)
                    str2 = arrayOfString2[1];
                else
                    str2 = arrayOfString2[0];

                if (j == 0)
                {
                    int i1 = str1.indexOf("{");
                    if (i1 >= 0)
                        str1 = str1.substring(i1 + 1);
                }

                // Cuts the closing brace from the last value: "hi"} becomes "hi" before the quotes
                // are stripped.
                if (j == arrayOfString1.length - 1)
                {
                    int i1 = str2.indexOf("}");
                    if (i1 >= 0)
                        str2 = str2.substring(0, i1);
                }

                hashMap.put(str1.replace("\"", ""), str2.replace("\"", ""));
            }
        }

        // The map is repacked so both input forms share parseMessage. Every value is a string
        // here, and the getters accept strings through their text fallbacks.
        MessagePack localMessagePack = new MessagePack();
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        Packer localPacker = localMessagePack.createPacker(localByteArrayOutputStream);
        try
        {
            localPacker.write(hashMap);
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
            localServerMessage = parseMessage(localByteArrayInputStream);

            return localServerMessage;
        }
        catch (IOException localIOException)
        {
            AppUtils.logException();
        }
        return  null;
    }

    /**
     * Returns null when the stream is not a string-keyed map or when reading fails.
     */
    public final ServerMessage parseMessage(InputStream paramInputStream)
    {
        MessagePack localMessagePack = new MessagePack();
        Unpacker localUnpacker = localMessagePack.createUnpacker(paramInputStream);
        try
        {
            Map map = (Map)localUnpacker.read(this.mapTemplate);
            ServerMessage localServerMessage = new ServerMessage();
            localServerMessage.errorCode = MessageParser.getIntValue(map, "ecode", -1);
            localServerMessage.messageToken = MessageParser.getStringValue(map, "mid", "");
            localServerMessage.operationCode = MessageParser.getIntValue(map, "mt", -1);
            localServerMessage.text = MessageParser.getStringValue(map, "t", "");
            localServerMessage.nickname = MessageParser.getStringValue(map, "nickname", "");
            localServerMessage.sessionServerId = MessageParser.getStringValue(map, "tid", "");
            localServerMessage.sessionLocalId = MessageParser.getStringValue(map, "local_session_id", "");
            localServerMessage.messageServerId = MessageParser.getStringValue(map, "nmid", "");
            localServerMessage.localMessageId = MessageParser.getStringValue(map, "local_message_id", "");
            localServerMessage.status = MessageParser.getIntValue(map, "status", -1);
            localServerMessage.receivedMessageId = MessageParser.getStringValue(map, "rmid", "");
            // callback_type is read only for code 10; other codes keep the field's default.
            if (localServerMessage.operationCode == 10)
                localServerMessage.callbackType = MessageParser.getIntValue(map, "callback_type", -1);

            // created_at is in seconds and is stored in milliseconds; when it is absent, the
            // current time is used. Example: 1500 becomes 1500000.
            localServerMessage.timestamp = (1000L * MessageParser.getLongValue(map, "created_at", System.currentTimeMillis() / 1000L));
            localServerMessage.isThreadOpeningMessage = (MessageParser.getIntValue(map, "new_thread", 0) == 1);
            boolean onlyShowOnBackground = true;
            // bg_only defaults to 1, so a missing flag means show only in the background.
            if (MessageParser.getIntValue(map, "bg_only", 1) == 1)
            {
                onlyShowOnBackground = true;
            }
            else
            {
                onlyShowOnBackground = false;
            }
            localServerMessage.onlyShowOnBackground = onlyShowOnBackground;
            localServerMessage.mediaId = MessageParser.getStringValue(map, "media_id", "");
            localServerMessage.mediaType = MessageParser.getIntValue(map, "media_type", 1);
            // Media fields are read only when media_type is present and not 1. Duration is scaled
            // to milliseconds: media_dur 7 gives 7000, and an absent value gives -1000.
            if (localServerMessage.mediaType != 1)
            {
                int mediaSize = MessageParser.getIntValue(map, "media_size", -1);
                int mediaDuration = 1000 * MessageParser.getIntValue(map, "media_dur", -1);
                Point localPoint = BitmapUtils.parseSize(MessageParser.getStringValue(map, "media_dim", ""));
                localServerMessage.metaData = new MediaItemData.MediaMetaData(mediaSize, mediaDuration, localPoint.x, localPoint.y);
                if (map.containsKey("media_thumb"))
                {
                    Value localValue3 = (Value)map.get("media_thumb");
                    byte[] mediaThumb = localValue3.asRawValue().getByteArray();
                    localServerMessage.thumbnailData = mediaThumb;
                }
                else
                {
                    // An empty array marks a missing thumbnail. The received-message callback
                    // treats it the same as null.
                    localServerMessage.thumbnailData = new byte[0];
                }
            }
            // For code 50, text becomes the name field and the revealer's phone is kept for the
            // contact lookup.
            if (localServerMessage.operationCode == 50)
            {
                String name = MessageParser.getStringValue(map, "name", "");
                localServerMessage.text = name;
                String revealerPhone = MessageParser.getStringValue(map, "revealer_phone", "");
                localServerMessage.revealerPhone = revealerPhone;
            }
            // Codes 12 and 14 are copied into errorCode, overriding any ecode sent.
            if ((localServerMessage.operationCode == 12) || (localServerMessage.operationCode == 14))
                localServerMessage.errorCode = localServerMessage.operationCode;
            StringBuilder localStringBuilder = new StringBuilder().append("MessagingParser.parseMessage() --> incoming operationCode: ").append(localServerMessage.operationCode).append(", messageObj messageObj: ").append(localServerMessage.toString());

            AppUtils.logDebug();
            ServerMessage localServerMessage3 = localServerMessage;
            return localServerMessage3;
        }
        catch (IOException localIOException)
        {
            AppUtils.logError();
        }
        catch (Exception localException)
        {
            AppUtils.logException();
        }
        return null;
    }

    /**
     * Parses the value's text form with quotes removed, e.g. "42" gives 42. Any failure returns
     * the default.
     */
    private static long getLongValue(Map<String, Value> paramMap, String paramString, long paramLong)
    {
        try
        {
            if (paramMap.containsKey(paramString))
                paramLong = Long.valueOf(String.valueOf(paramMap.get(paramString)).replace("\"", "")).longValue();

            return paramLong;
        }
        catch (Exception localException)
        {
            AppUtils.logException();
        }

        return paramLong;
    }

    /**
     * Raw values are read as UTF-8. Non-raw values such as integers throw and fall back to their
     * text form without quotes, so 5 yields "5". An empty raw value also takes the text form.
     */
    private static String getStringValue(Map<String, Value> paramMap, String paramString1, String paramString2)
    {
        if (paramMap.containsKey(paramString1))
        {
            try
            {
                Value localValue = (Value)paramMap.get(paramString1);
                paramString2 = new String(localValue.asRawValue().getByteArray(), "UTF-8");
                if (TextUtils.isEmpty(paramString2))
                    paramString2 = String.valueOf(paramMap.get(paramString1)).replace("\"", "");
            }
            catch (Exception localException)
            {
                AppUtils.logException();
                paramString2 = String.valueOf(paramMap.get(paramString1)).replace("\"", "");
            }

        }
        return paramString2;
    }

    /**
     * Reads a msgpack integer directly. A string or float falls back to text parsing with the
     * fraction cut, e.g. "12.7" gives 12. An unparseable value keeps the default.
     */
    private static int getIntValue(Map<String, Value> paramMap, String paramString, int paramInt)
    {
        try
        {
            if (paramMap.containsKey(paramString))
            {
                Value localValue = (Value)paramMap.get(paramString);
                IntegerValue localIntegerValue = localValue.asIntegerValue();
                paramInt = localIntegerValue.getInt();
                return paramInt;
            }
        }

        catch (MessageTypeException localMessageTypeException)
        {
            // Fall back to parsing the textual form, dropping any fractional part
            String str1 = String.valueOf(paramMap.get(paramString)).replace("\"", "");
            int i = str1.indexOf(".");
            String str2 = str1;
            if (i >= 0)
                str2 = str1.substring(0, i);

            try
            {
                paramInt = Integer.valueOf(str2);
            }
            catch (Exception localException)
            {
            }

        }

        return paramInt;
    }
}
