/*
 * Keeps a long-lived MessagingConnection and runs chat commands delivered as start intents. The
 * static helpers build intents whose action strings onStartCommand switches on. Most actions first
 * ensure a connection, then send a RequestData, update session or message records and report
 * through an optional ResultReceiver. onCreate fills any collaborator the protected constructor
 * did not supply and may trigger resending of failed messages. onDestroy closes the connection and
 * disables the internet broadcast receiver. The connected flag, driven by the playback callbacks,
 * decides whether a command triggers connectIfNeeded.
 */
package com.solberen.blindspot.service;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;

import com.solberen.blindspot.broadcast.InternetBroadcastReceiver;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.RequestData;
import com.solberen.blindspot.models.Session;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActionModeProvider;
import unnamed.ChatBinder;
import unnamed.ConnectivityHelper;
import unnamed.DataManager;
import unnamed.MessageUpdateBuilder;
import unnamed.MessagingConnection;
import unnamed.MessagingState;
import unnamed.PlaybackListener;
import unnamed.PreferenceHelper;
import unnamed.AppUtils;

/**
 * A Service which is used to create a long lived connection to the chat server
 */
public class ChatService extends Service implements ActionModeProvider, PlaybackListener {

	private ConnectivityHelper internetMonitor;
	private MessagingState monitorState;
	private MessagingConnection chatManager;
	/**
	 * Set only by onPlaybackStart and onPlaybackStop. While it is true, onStartCommand skips
	 * connectIfNeeded.
	 */
	private boolean connected;
	/**
	 * The same binder object is returned for every bind.
	 */
	private final IBinder binder = new ChatBinder(this);

	public ChatService() {

	}

	/**
	 * Collaborators passed in here are kept, because onCreate only creates those still null.
	 */
	protected ChatService(MessagingConnection manager, MessagingState monitor, ConnectivityHelper connector) {
		chatManager = manager;
		monitorState = monitor;
		internetMonitor = connector;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public final void onPlaybackStart() {
		connected = true;
	}

	@Override
	public final void onPlaybackStop() {
		connected = false;
	}

	@Override
	public final void setInputEnabled(boolean available) {
		// True calls reconnect on the connection and false calls its onStop.
		if (available) {
			chatManager.reconnect();
		} else {
			chatManager.onStop();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AppUtils.logError();

		// Registration is undone in onDestroy through removeListener.
		InternetBroadcastReceiver.addListener(this);

		if (monitorState == null) {
			monitorState = new MessagingState(getApplicationContext());
		}

		if (chatManager == null) {
			chatManager = MessagingConnection.getInstance(getApplicationContext(), this);
		}

		if (internetMonitor == null) {
			internetMonitor = new ConnectivityHelper();
		}

		MessagingState state = monitorState;
		// retryCount rises on every service creation. Resending failed messages and reopening
		// failed sessions run only when more than 10000 ms have passed since lastEventTime.
		// Example: a recreation 4 s after the last run skips both calls.
		state.retryCount++;

		if (System.currentTimeMillis() - state.lastEventTime > 10000L) {
			state.lastEventTime = System.currentTimeMillis();
			DBIntentService.resendFailedMessagesWithThread(state.appContext);
			DBIntentService.requestOpenFailedSessions(state.appContext);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String clientId = PreferenceHelper.getClientId(this);

		// A null intent or a missing client id does nothing, and the service still stays sticky.
		if (intent == null || !AppUtils.isPresent(clientId)) {
			return START_STICKY;
		}

		new StringBuilder("ChatService.onStartCommand() --> called with action: ").append(intent.getAction());
		AppUtils.logError();

		ResultReceiver rcvr = intent.getParcelableExtra(".EXTRA_RESULT_RECEIVER");
		RequestData requestData = intent.getParcelableExtra(".REQUEST_DATA");
		String action = intent.getAction();

		boolean shouldReConnect = true;

		// A null action is mapped to "" so the switch cannot throw. Every action except the
		// monitor and disconnect actions, including unknown ones, leads to connectIfNeeded when
		// not connected.
		switch (action == null ? "" : action) {
			case ".CHAT_MONITOR_INTERNET":
			case ".CHAT_SERVICE_DISCONNECT":
				shouldReConnect = false;
				break;
		}

		if (shouldReConnect && !connected) {
			chatManager.connectIfNeeded();
		}

		if (action != null) {
			switch (action) {
				case ".CHAT_SERVICE_CONNECT_ACTION":
					//do nothing just connect
					break;

				// On success the session's last-update time is committed and the receiver gets
				// RESULT_OK. On failure the message status follows the stored session: a local
				// session whose status is not 1 is set to 1 and the message to 99, and any other
				// stored session sets the message to 0. If either lookup is null, nothing is
				// updated, but the receiver still gets RESULT_CANCELED.
				case ".CHAT_SERVICE_SEND_MESSAGE":
					Session session = intent.getParcelableExtra("bs_session");
					boolean sent = sendRequest(requestData);

					if (sent) {
						//update the session last updated on server side
						new SessionSynchronizer(getApplicationContext(), session)
								.updateSessionLastUpdateTime(System.currentTimeMillis())
								.commit();

						if (rcvr != null) {
							rcvr.send(Activity.RESULT_OK, null);
						}
					} else {
						//sending failed, update the stored session and message status

						Session refreshedSession = intent.getParcelableExtra("bs_session");
						MessageObj messageObj = intent.getParcelableExtra("bs_message");
						Session storedSession = DataManager.getInstance().refreshSession(refreshedSession);

						if (storedSession != null && messageObj != null) {

							if (storedSession.isLocalSession() && storedSession.sessionStatus != 1) {
								new SessionSynchronizer(getApplicationContext(), storedSession)
										.updateSessionStatus(1)
										.commit();

								new MessageUpdateBuilder(getApplicationContext(), messageObj)
										.setMessageStatus(99)
										.build();
							} else {
								new MessageUpdateBuilder(getApplicationContext(), messageObj)
										.setMessageStatus(0)
										.build();
							}
						}

						if (rcvr != null) {
							rcvr.send(Activity.RESULT_CANCELED, null);
						}
					}
					break;

				case ".CHAT_SERVICE_RECONNECT":
					chatManager.onResume();
					break;

				// The connection is closed here and closed again in onDestroy once stopService
				// ends the service.
				case ".CHAT_SERVICE_DISCONNECT":
					chatManager.closeConnection();
					Intent stopIntent = new Intent(this, ChatService.class);
					stopService(stopIntent);
					break;

				// Receiver registration is turned on here and turned off in onDestroy, but only
				// when receiverEnabled is set.
				case ".CHAT_MONITOR_INTERNET":
					//enable listening to internet changes
					internetMonitor.enableReceiver(getApplicationContext());
					break;

				case ".SEND_READ":
					@SuppressWarnings("unchecked")
					HashMap<MessageObj, RequestData> readMessages =
							(HashMap<MessageObj, RequestData>) intent.getSerializableExtra(".EXTRA_HASH_MAP");
					if (readMessages != null) {
						sendReadReceipts(readMessages);
					}
					break;

				// Same send path as a chat message but with no database updates; only the receiver
				// is told the outcome.
				case ".SEND_SYSTEM_MESSAGE":
					//SYSTEM_MESSAGE

					boolean send = sendRequest(requestData);
					if (send) {
						if (rcvr != null) {
							rcvr.send(Activity.RESULT_OK, null);
						}
					} else {
						if (rcvr != null) {
							rcvr.send(Activity.RESULT_CANCELED, null);
						}
					}
					break;
			}
		}
		return START_STICKY;
	}

	/**
	 * This method will send all read receipts from all session.
	 */
	private void sendReadReceipts(HashMap<MessageObj, RequestData> readMessages) {
		if (readMessages != null) {
			for (Map.Entry<MessageObj, RequestData> readMessage : readMessages.entrySet()) {
				// Send read receipt
				RequestData thisRequest = readMessage.getValue();
				boolean sent = chatManager.sendRequest(thisRequest);
				if (sent) {
					new MessageUpdateBuilder(getApplicationContext(), readMessage.getKey())
							.setMessageStatus(3)
							.build();
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Returns false for a null request without touching the connection. With no network it turns
	 * on connectivity monitoring and still attempts the send, returning the connection's result.
	 */
	private boolean sendRequest(RequestData requestData) {
		if (requestData == null) {
			AppUtils.logException();
			return false;
		}

		if (!ConnectivityHelper.isNetworkAvailable(this)) {
			internetMonitor.enableReceiver(getApplicationContext());
		}

		boolean sent = chatManager.sendRequest(requestData);

		if (!sent) {
			new StringBuilder("ChatService.onStartCommand() --> failed to send request messageObj ")
					.append(requestData.toString());
			AppUtils.logException();
		}
		return sent;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtils.logError();
		chatManager.closeConnection();
		InternetBroadcastReceiver.removeListener(this);
		ConnectivityHelper monitor = internetMonitor;
		// stop listening to internet changes
		if (monitor.receiverEnabled) {
			monitor.receiverEnabled = false;
			ComponentName receiver = new ComponentName(this, InternetBroadcastReceiver.class);
			getPackageManager().setComponentEnabledSetting(receiver,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}

	/**
	 * This method will connect to server
	 */
	public static void connect(Context context) {
		Intent serviceIntent = new Intent(context, ChatService.class);
		serviceIntent.setAction(".CHAT_SERVICE_CONNECT_ACTION");
		// The action performs no work beyond the connect step that onStartCommand runs for it.
		context.startService(serviceIntent);
	}

	/**
	 * This method will send a message to the server
	 */
	public static void sendMessage(Context context, Session session,
								   MessageObj messageObj,
								   RequestData requestData) {
		// An invalid request is logged and never reaches the service. No ResultReceiver is
		// attached, so the send branch finds none and reports nothing.
		if (requestData == null || requestData.map == null) {
			AppUtils.logException();
			return;
		}
		Intent sendMessageIntent = new Intent(context, ChatService.class);
		sendMessageIntent.setAction(".CHAT_SERVICE_SEND_MESSAGE");
		sendMessageIntent.putExtra("bs_session", session);
		sendMessageIntent.putExtra("bs_message", messageObj);
		sendMessageIntent.putExtra(".REQUEST_DATA", requestData);
		context.startService(sendMessageIntent);
	}

	/**
	 * This method will start intenet monitoring
	 */
	public static void monitorInternet(Context context) {
		Intent monitorIntent = new Intent(context, ChatService.class);
		monitorIntent.setAction(".CHAT_MONITOR_INTERNET");
		context.startService(monitorIntent);
	}

	/**
	 * This method will disconnect from the server
	 */
	public static void disconnect(Context context) {
		Intent serviceIntent = new Intent(context, ChatService.class);
		serviceIntent.setAction(".CHAT_SERVICE_DISCONNECT");
		context.startService(serviceIntent);
	}

	/**
	 * This method will reconnect back to the server
	 */
	public static void reconnect(Context context) {
		Intent serviceIntent = new Intent(context, ChatService.class);
		serviceIntent.setAction(".CHAT_SERVICE_RECONNECT");
		context.startService(serviceIntent);
	}

	/**
	 * Send system message
	 */
	public static void sendSystemMessage(Context context, RequestData data, ResultReceiver receiver) {
		// The receiver is optional, and an invalid request leaves serviceIntent null so nothing is
		// started.
		Intent serviceIntent = null;
		if (data == null || data.map == null) {
			AppUtils.logException();
		} else {
			serviceIntent = new Intent(context, ChatService.class);
			serviceIntent.setAction(".SEND_SYSTEM_MESSAGE");
			serviceIntent.putExtra(".REQUEST_DATA", data);
			if (receiver != null)
				serviceIntent.putExtra(".EXTRA_RESULT_RECEIVER", receiver);
		}

		if (serviceIntent != null) {
			context.startService(serviceIntent);
		}
	}
}
