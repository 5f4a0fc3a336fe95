/*
 * Builds the key/value payloads that RequestCreator wraps in RequestData, one method per request
 * kind, with each kind marked by an integer under "mt". Most builders start from
 * GenericChatMessageMap, which adds "email" and "tid" from the session only when they are
 * non-empty. A session without a thread id therefore yields a payload with no "tid", the case
 * RequestCreator checks before sending. createAckRequest and getReadRequest use plain maps
 * instead, and createMediaRequest is the one builder that can return null.
 */
package com.solberen.blindspot.messaging.sender;

import android.content.Context;
import android.text.TextUtils;

import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.RequestData;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.utils.IOUtils;
import com.solberen.blindspot.utils.Pref;
import com.solberen.blindspot.utils.Utils;

import java.io.File;
import java.util.HashMap;

public class RequestDataFactory {
    /**
     * A plain map with only the type and the server message id, so no email or tid is added.
     */
    public RequestData createAckRequest(String serverId) {
        HashMap<String, Object> req = new HashMap<>();
        req.put("mt", 20);
        req.put("rmid", serverId);
        return new RequestData(req);
    }

    public RequestData getReadRequest(Message message) {
        HashMap<String, Object> req = new HashMap<>();
        req.put("mt", 22);
        // The thread id comes from the message's serverSessionId, not from a Session.
        req.put("rmid", message.messageServerId);
        req.put("tid", message.serverSessionId);

        return new RequestData(req);
    }

    public RequestData createApologyRequest(Session session, Message message) {
        HashMap<String, Object> req = new GenericChatMessageMap(session);
        req.put("mt", 42);
        req.put("local_message_id", message.messageLocalId);
        return new RequestData(req);
    }

    public RequestData createNewSessionRequest(Context context, Session session, Message message) {
        HashMap<String, Object> req = new GenericChatMessageMap(session);

        // Only 666 passes through unchanged; any other code becomes 1. For example, operationCode
        // 0 gives mt 1, while 666 gives mt 666.
        int operationCode = message.operationCode == 666
                ? message.operationCode
                : 1;

        req.put("mt", operationCode);
        req.put("local_session_id", session.localId);
        // The recipient phone may have been copied from the message in markMessageAsPendingThread.
        req.put("to", session.phone);

        // "t" is left out when the text is empty, since an open request may carry no text.
        if (Utils.isNotEmpty(message.text)) {
            req.put("t", message.text);
        }

        req.put("local_message_id", message.messageLocalId);
        // Adds the client id stored in preferences and a fixed callback type of 1.
        req.put("client_id", Pref.getClientId(context));
        req.put("callback_type", 1);
        return new RequestData(req);
    }

    public RequestData createMessageRequest(Session session, Message message) {
        HashMap<String, Object> req = new GenericChatMessageMap(session);
        req.put("mt", 1);
        req.put("local_session_id", session.localId);
        // The text goes in as is, possibly null; createMediaRequest puts "" in its place.
        req.put("t", message.text);
        req.put("local_message_id", message.messageLocalId);
        return new RequestData(req);
    }

    public RequestData createRevealMessage(Session session, String revealName, String revealImageMid, String messageLocalId) {
        HashMap<String, Object> req = new GenericChatMessageMap(session);
        req.put("mt", 50);
        req.put("name", revealName);
        req.put("local_message_id", messageLocalId);

        // Leaves out "media_id" for an empty id, which is what RequestCreator passes when the
        // reveal has no media.
        if (!TextUtils.isEmpty(revealImageMid)) {
            req.put("media_id", revealImageMid);
        }

        return new RequestData(req);
    }

    public RequestData createMediaRequest(Session session, Message message) {
        RequestData requestData = null;

        // Needs media data, a non-empty media id and metadata. Otherwise it logs the message and
        // returns null.
        if (message.mediaData != null && !TextUtils.isEmpty(message.mediaData.mediaId) && message.mediaData.metaData != null) {
            HashMap<String, Object> req = new GenericChatMessageMap(session);
            req.put("mt", 1);
            req.put("local_session_id", session.localId);
            req.put("t", Utils.isEmpty(message.text) ? "" : message.text);
            req.put("local_message_id", message.messageLocalId);
            req.put("media_id", message.mediaData.mediaId);
            req.put("media_type", message.mediaData.mediaType);
            req.put("media_dim", message.mediaData.metaData.mediaDimen);
            // Converts milliseconds to whole seconds with integer division, so 2500 ms becomes 2.
            req.put("media_dur", message.mediaData.metaData.durationInMillis / 1000L);
            req.put("media_size", message.mediaData.metaData.sizeInKB);

            // A thumbnail is attached only if one is flagged, its path is set, the file exists, it
            // reads back non-null and it is at most 60000 bytes. An oversized one is logged and
            // the request still goes out without it.
            if (message.mediaData.hasThumbnail() && message.mediaData.previewImagePath != null) {
                File thumbFile = new File(message.mediaData.previewImagePath);
                if (thumbFile.exists()) {
                    byte[] thumbBytes = IOUtils.toByteArray(thumbFile);
                    if (thumbBytes != null) {
                        // Limit thumbnail to 60000 bytes.
                        if (thumbBytes.length <= 60000) {
                            req.put("media_thumb", thumbBytes);
                        } else {
                            Utils.loge("RequestCreator.createMediaRequest() --> Thumbnail too large: " + thumbBytes.length + " bytes");
                        }
                    }
                }
            }

            requestData = new RequestData(req);

        } else {
            Utils.loge("RequestCreator.createMediaRequest() --> invalid media request: " + message.toString());
        }

        return requestData;
    }
    
    public RequestData createPresenceRequest(Session session) {
        HashMap<String, Object> req = new GenericChatMessageMap(session);
        req.put("mt", 31);
        return new RequestData(req);
    }
    
    public RequestData createTypingStatusRequest(Session session, int condition) {
        HashMap<String, Object> req = new GenericChatMessageMap(session);
        req.put("mt", 30);
        req.put("status", condition);
        return new RequestData(req);
    }
    
    /**
     * A non-static inner class, so it needs a factory instance. A null session or empty fields
     * leave the map empty.
     */
    public class GenericChatMessageMap extends HashMap<String, Object> {

        public GenericChatMessageMap(Session session) {
            if (session != null) {
                if (Utils.isNotEmpty(session.email)) {
                    put("email", session.email);
                }
                if (!TextUtils.isEmpty(session.getThreadId())) {
                    put("tid", session.getThreadId());
                }
            }
        }
    }
    
}
