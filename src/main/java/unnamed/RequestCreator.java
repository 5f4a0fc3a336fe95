/*
 * Builds chat server requests as parameter maps and hands them to ChatService. Each send method
 * first sends local sessions to handleLocalSession. That method fills in the phone, refreshes the
 * session, sends an open-session request if none is recorded and marks the message with status 99.
 * Other sessions start from RequestParams, which takes email and tid from the session, then add an
 * mt code and the message fields before dispatch.
 */
package unnamed;

import android.content.Context;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;

import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.RequestData;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.ChatService;

import java.io.File;
import java.util.HashMap;

public final class RequestCreator
{
	public final MessageApi paramBuilder;
	public final Context context;

	private final RequestFactory	requestFactory;
	private final DataManager		sessionManager;

	public RequestCreator(Context context)
	{
		this.context = context;
		this.requestFactory = new RequestFactory();
		this.sessionManager = DataManager.getInstance();
		this.paramBuilder = new MessageApi();
	}

	/**
	 * Returns false only for a local session. True means the request reached dispatchRequest,
	 * which may still drop it.
	 */
	public final boolean sendTextMessage(Session session, MessageObj message, ResultReceiver receiver)
	{
		if (session.isLocalSession())
		{
			handleLocalSession(session, message);
			return false;
		}

		// A message without media data gets an empty id, and the media_id key is then left out of
		// the request.
		String mediaId = message.mediaData != null ? message.mediaData.mediaId : "";
		HashMap<String, Object> params = new RequestParams(paramBuilder, session);
		params.put("mt", 50);
		params.put("name", message.text);
		params.put("local_message_id", message.messageLocalId);
		if (!TextUtils.isEmpty(mediaId))
			params.put("media_id", mediaId);
		RequestData request = new RequestData(params);
		dispatchRequest(context, request, receiver);
        return true;
	}

	/**
	 * Sends plain text as mt 1 through the session path, so ChatService gets the session and
	 * message along with the request.
	 */
	public final boolean sendChatMessage(Session session, MessageObj messageObj)
    {
        if (session.isLocalSession())
        {
            handleLocalSession(session, messageObj);
            return false;
        }

        HashMap<String, Object> params = new RequestParams(paramBuilder, session);
        params.put("mt", 1);
        params.put("local_session_id", session.localId);
        params.put("t", messageObj.text);
        params.put("local_message_id", messageObj.messageLocalId);
        RequestData request = new RequestData(params);
        dispatchSessionRequest(context, session, messageObj, request);
        return true;
    }

	public final boolean sendMediaMessage(Session session, MessageObj message)
	{
		if (session.isLocalSession())
		{
			handleLocalSession(session, message);
			return false;
		}

		// The server session id is copied onto the message before the media is checked, so it is
		// set even when the request turns out invalid.
		message.serverSessionId = session.serverId;
		RequestData request;
		// The media message needs media data with a non-empty mediaId and metadata. Otherwise
		// request stays null and dispatchSessionRequest returns without sending, while this method
		// still returns true.
		if (message.mediaData != null && !TextUtils.isEmpty(message.mediaData.mediaId) && message.mediaData.metaData != null)
		{
			HashMap<String, Object> params = new RequestParams(paramBuilder, session);
			params.put("mt", 1);
			params.put("local_session_id", session.localId);
			// Absent text is sent as an empty string, not left out.
			params.put("t", AppUtils.isAbsent(message.text) ? "" : message.text);
			params.put("local_message_id", message.messageLocalId);
			params.put("media_id", message.mediaData.mediaId);
			params.put("media_type", message.mediaData.mediaType);
			params.put("media_dim", message.mediaData.metaData.mediaDimen);
			// Duration goes in whole seconds by long division, so 12345 ms becomes 12.
			params.put("media_dur", message.mediaData.metaData.durationInMillis / 1000L);
			params.put("media_size", message.mediaData.metaData.sizeInKB);
			if (message.mediaData.hasThumbnail() && message.mediaData.previewImagePath != null)
			{
				// A missing thumbnail file is only logged. A thumbnail over 60000 bytes is logged
				// and left out. In both cases the rest of the request is still sent.
				File thumbnailFile = new File(message.mediaData.previewImagePath);
				if (!thumbnailFile.exists())
				{
					AppUtils.logError();
				}
				else
				{
					byte[] thumbnail = StorageUtils.readFileBytes(thumbnailFile);
					if (thumbnail.length <= 60000L)
					{
						params.put("media_thumb", thumbnail);
					}
					else
					{
						new StringBuilder("RequestCreator.createMediaRequest() --> Thumbnail too large: ")
								.append(thumbnail.length).append(" bytes");
						AppUtils.logError();
					}
				}
			}
			request = new RequestData(params);
		}
		else
		{
			new StringBuilder("RequestCreator.createMediaRequest() --> invalid media request: ")
					.append(message.toString());
			AppUtils.logError();
			request = null;
		}
		dispatchSessionRequest(context, session, message, request);
		return true;
	}

    public final void sendOpenSessionRequest(Session session, MessageObj message)
    {
        new StringBuilder("RequestCreator.sendOpenSessionRequest() --> Opening new session with localId: ")
                .append(session.localId);
        AppUtils.logError();
        // The message becomes the session's open message, both on the object and, through
        // SessionSynchronizer, with session status 4, before the request is built.
        session.openMessageLocalId = message.messageLocalId;
        SessionSynchronizer sessionUpdate = new SessionSynchronizer(context, session);
        String messageLocalId = message.messageLocalId;
        sessionUpdate.setOpenMessageLocalId(messageLocalId).updateSessionStatus(4).commit();
        HashMap<String, Object> params = new RequestParams(paramBuilder, session);
        // Operation code 666 is sent as the mt value itself. Any other code sends mt 1.
        params.put("mt", message.operationCode == 666 ? message.operationCode : 1);
        params.put("local_session_id", session.localId);
        params.put("to", session.phone);
        if (AppUtils.isPresent(message.text))
            params.put("t", message.text);
        params.put("local_message_id", message.messageLocalId);
        params.put("client_id", PreferenceHelper.getClientId(context));
        params.put("callback_type", 1);
        RequestData request = new RequestData(params);
        dispatchSessionRequest(context, session, message, request);
    }

    /* *****************************************************
     * Status and read requests
     *******************************************************/

    public final void sendOnlineStatus(Session session, boolean isOnline)
	{
		// Local sessions and system sessions send no online status.
		boolean doRequest = !session.isLocalSession() && !session.isSystemSession();

		if (!doRequest) return;

		AppUtils.logError();

		HashMap<String, Object> params = new RequestParams(paramBuilder, session);
		params.put("mt", 30);
		// Status is sent as 1 for online and 0 for offline, with no result receiver.
		params.put("status", isOnline ? 1 : 0);
		RequestData request = new RequestData(params);
		dispatchRequest(context, request, null);
	}

	public final void sendMessageReadRequest(MessageObj message)
	{
		if (!message.isUnreadMessage()) return;

		// Local status 3 is set before the incoming-reveal check. Reveal messages are therefore
		// marked locally but no read request goes to the server for them.
		new MessageUpdateBuilder(this.context, message).setMessageStatus(3).build();

		if (message.isIncomingRevealMessage()) return;

		new StringBuilder("RequestCreator.sentMessageReadRequest() --> READ request sent for message with serverId: ")
				.append(message.messageServerId).append(" and text: ").append(message.text);
		AppUtils.logError();

		// A plain HashMap is used instead of RequestParams, so no email is sent, and tid comes
		// from the message's serverSessionId rather than from a session.
		HashMap<String, Object> params = new HashMap<>();
		params.put("mt", 22);
		params.put("rmid", message.messageServerId);
		params.put("tid", message.serverSessionId);
		dispatchRequest(context, new RequestData(params), null);
	}

    /** *****************************************************
     * Request dispatch methods
     *******************************************************/

	public static void dispatchRequest(Context context, RequestData request, ResultReceiver receiver)
	{
		// A request that is neither an open-session request nor carries a tid parameter returns
		// here without being sent.
		if (!request.isOpenSessionRequest() && !request.hasTidParam()) return;

		ChatService.sendSystemMessage(context, request, receiver);
	}

	private static void dispatchSessionRequest(Context context, Session session, MessageObj message, RequestData request)
	{
		// A null request, which sendMediaMessage passes for invalid media, ends the call, and so
		// does a missing session or message.
		if (request == null) return;
		if (!request.isOpenSessionRequest() && !request.hasTidParam()) return;
		if (session == null || message == null) return;

		ChatService.sendMessage(context, session, message, request);
	}

	private void handleLocalSession(Session session, MessageObj message)
	{
		if (AppUtils.isAbsent(session.phone))
			session.phone = message.phone;

		// refreshSession may return null, and then the caller's session object is kept. The
		// reassignment only affects this method.
		Session tempSession = sessionManager.refreshSession(session);

		session = tempSession != null ? tempSession : session;

		// An open-session request goes out only while the session has no openMessageLocalId. It is
		// built from a fresh empty open message, and sendOpenSessionRequest then sets that field.
		if (TextUtils.isEmpty(session.openMessageLocalId))
		{
			MessageObj openMessage = MessageObj.openSessionEmptyMessage(session);
			sendOpenSessionRequest(session, openMessage);
		}

		// The original message gets status 99 whether or not an open request was sent.
		new MessageUpdateBuilder(context, message).setMessageStatus(99).build();
	}
}
