/*
 * Process-wide singleton that drives one chat socket and routes what it reports. SocketConnection
 * calls onPlaybackStart when the server signals ready, onPlaybackStop on a drop or failed attempt,
 * and onServerMessage for other messages, while RetryHandler calls reconnect on its back-off
 * schedule. Requests given to sendRequest go out directly only on a ready, open socket; otherwise
 * they wait in pendingRequests and are flushed on the next ready signal. closeConnection sets
 * stateFlag while no activity is counted, which stops retries and sends incoming messages to the
 * GCM displayer; onResume clears it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.RequestData;
import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.service.ChatService;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessagingConnection implements ReconnectListener, MessageListener {
    /**
     * volatile -> so that it will refresh its value from memory before its
     * usage (从内存中更新对象实例)
     */
    private static volatile MessagingConnection instance;
    /**
     * Guards the double-checked creation in getInstance together with the volatile instance field.
     */
    private static final Object lock = new Object();
    /**
     * A copy-on-write list, so sendRequest can add while onPlaybackStart iterates on another
     * thread without a concurrent-modification error.
     */
    protected final CopyOnWriteArrayList<RequestData> pendingRequests = new CopyOnWriteArrayList<>();
    final Context context;
    /**
     * 套接字连接类对象
     */
    private SocketConnection socketConnection;

    /**
     * 外网连接类对象
     */
    private ConnectivityHelper connectivity;

    /**
     * 重连类对象，控制重连
     */
    private RetryHandler retryHandler;

    private PlaybackListener listener;
    /**
     * Set by closeConnection and cleared by onResume; while set, a stop does not notify the
     * listener or retry, and a ready signal flushes the queue then closes again.
     */
    protected final ToggleFlag stateFlag;
    protected final ConnectionStatus socketStatus;

    /**
     * GCM推送观察者
     */
    private final GcmNotificationDisplayer gcmSender;

    /**
     * 信息缓存区
     */
    private MessageBuffer messageRouter;

    /**
     * 操作信息处理类
     */
    MessageRouter2 actionHandler;
    /**
     * 用户会话管理类
     */
    SessionManager sessionManager;

    private MessagingConnection(Context context, PlaybackListener listener_) {
        this.context = context;
        this.actionHandler = new MessageRouter2(context);
        this.socketConnection = new SocketConnection(new MessageParser(), this);
        this.connectivity = new ConnectivityHelper();
        this.retryHandler = new RetryHandler(this);
        this.listener = listener_;
        this.stateFlag = new ToggleFlag();
        this.socketStatus = new ConnectionStatus();
        this.gcmSender = new GcmNotificationDisplayer(context);
        this.messageRouter = new MessageBuffer(this);
        this.sessionManager = new SessionManager(context, new SessionRepository(context));
    }

    /**
     * The first call builds the instance with the given context; later calls ignore their context
     * but replace the listener every time, so the last caller's listener receives callbacks.
     */
    public static MessagingConnection getInstance(Context context, PlaybackListener listener_) {
        MessagingConnection connection = instance;
        if (connection == null) {
            synchronized (lock) {
                connection = instance;
                if (connection == null) {
                    AppUtils.logError();
                    connection = new MessagingConnection(context, listener_);
                    instance = connection;
                }
            }
        }

        connection.listener = listener_;
        return connection;
    }

    @Override
    public final void onPlaybackStart() {
        // The listener hears about readiness only when the connection was not closed on purpose.
        if (!this.stateFlag.isSet() && this.listener != null) {
            this.listener.onPlaybackStart();
        }

        this.socketStatus.setReady();
        if (this.socketStatus.isReady()) {
            // Each queued request is sent once; those that went out are collected and removed
            // after the loop, and a failed one stays queued for the next ready signal.
            ArrayList removeList = new ArrayList(this.pendingRequests.size());
            Iterator pending = this.pendingRequests.iterator();

            while (pending.hasNext()) {
                RequestData queuedReq = (RequestData) pending.next();
                if (this.socketConnection.send(queuedReq)) {
                    removeList.add(queuedReq);
                } else {
                    new StringBuilder("MessagingConnection.sendPendingItems() --> error resending socket request: ")
                            .append(queuedReq.toString());
                    AppUtils.logError();
                }
            }

            this.pendingRequests.removeAll(removeList);
            // With stateFlag set, the socket was opened only to drain the queue, so it is closed
            // again right after the flush.
            if (this.stateFlag.isSet()) {
                this.closeConnection();
            }
        }
    }

    @Override
    public final void onPlaybackStop() {
        // Marks the socket stopped, then, unless the close was intentional, tells the listener and
        // either starts the back-off chain when a network exists or cancels retries and has
        // ChatService watch for connectivity.
        this.socketStatus.setStopped();
        if (!this.stateFlag.isSet()) {
            if (this.listener != null) {
                this.listener.onPlaybackStop();
            }

            if (ConnectivityHelper.isNetworkAvailable(this.context)) {
                this.retryHandler.onConnectionLost();
            } else {
                this.retryHandler.cancel();
                ChatService.monitorInternet(this.context);
            }

        }
    }

    @Override
    public final void onServerMessage(ServerMessage message) {
        MessageObj messageObj = null;
        // With the socket closed on purpose and no activity counted, a message skips normal
        // handling; only those flagged for it reach the GCM displayer, and none is acknowledged.
        if (this.stateFlag.isSet() && BSApplication.activityCount <= 0) {
            if (message.shouldSendToGcmWhenSocketIsClosed()) {
                this.gcmSender.displayMessage(message);
            }
        } else {
            MessageBuffer buffer = this.messageRouter;
            // Batch messages are posted to the buffer's handler as what 1 instead of being handled
            // here.
            if (message.isBatchMessage()) {
                MessageBatchHandler batchHandler = buffer.handler;
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = message;
                batchHandler.sendMessage(msg);
            } else {
                MessagingConnection connection = buffer.owner;
                // A non-negative errorCode marks an error reply; a negative one means a normal
                // message for the action handler.
                if (message.errorCode >= 0) {
                    // Error reply: report auth/ban errors, update the stored message and acknowledge it
                    SessionManager sessionManager = connection.sessionManager;
                    Intent intent = null;
                    // Codes 2 and 4 broadcast an auth or ban intent locally; 12 and 14 load the
                    // sessions for the message's local id, and SessionListCallback marks the
                    // unblocked ones with blocked value 2.
                    switch (message.errorCode) {
                        case 2:
                            intent = new Intent("com.solberen.blindspot.ACTION_AUTH_ERROR");
                            break;
                        case 4:
                            intent = new Intent("com.solberen.blindspot.ACTION_USER_BANNED_ERROR");
                            break;
                        case 12:
                        case 14:
                            AppUtils.logError();
                            sessionManager.sessionStore.loadSessionsForLocalId(message.sessionLocalId,
                                    new SessionListCallback(sessionManager));
                            break;
                        default:
                            break;
                    }
                    if (intent != null) {
                        LocalBroadcastManager.getInstance(BSApplication.getAppContext()).sendBroadcast(intent);
                    }
                    // Looks up the stored message by its local id; when no row matches, messageObj
                    // stays null for the status update.
                    String localMessageId = message.localMessageId;
                    Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                            .query("messages", null, "local_message_id =?", new String[]{localMessageId}, null, null,
                                    null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            messageObj = new MessageObj(cursor);
                        }
                        cursor.close();
                    }
                    // Sets status 4 on the stored message, then acknowledges the error reply.
                    new MessageUpdateBuilder(connection.context, messageObj).setMessageStatus(4).build();
                    connection.sendAck(message);
                } else if (!connection.actionHandler.handleMessage(message)) {
                    new StringBuilder("MessagingConnection.handleIncomingMessage() --> action not handled for serverMessage with type ")
                            .append(message.operationCode);
                    AppUtils.logError();
                } else if (message.isValidForAck()) {
                    connection.sendAck(message);
                }
            }
        }

    }

    /**
     * Starts a connect only from the stopped (or initial) state with a network, and returns true
     * then. If retries were cancelled, clearing stopped re-enables them and posts the reset at
     * once, restoring 5 tries and a 500 ms back-off.
     */
    public final boolean connectIfNeeded() {
        boolean started = false;
        if (this.socketStatus.isStopped() && ConnectivityHelper.isNetworkAvailable(this.context)) {
            this.socketStatus.setConnecting();
            RetryHandler handler = this.retryHandler;
            if (handler.stopped.getAndSet(false)) {
                handler.scheduleNow();
            }
            this.socketConnection.connect(this.context);
            started = true;
        }

        return started;
    }

    @Override
    public final void reconnect() {
        boolean networkAvailable = ConnectivityHelper.isNetworkAvailable(this.context);
        if (!this.stateFlag.isSet() && networkAvailable) {
            this.connectIfNeeded();
        } else {
            this.socketStatus.setStopped();
            this.retryHandler.cancel();
            if (!networkAvailable) {
                ChatService.monitorInternet(this.context);
            }

        }
    }

    /**
     * Returns true only when the request went out directly on a ready, open socket. Otherwise it
     * queues the request (unless it is a repeat) and returns false, even though the queued copy
     * goes out on the next ready signal.
     */
    public final boolean sendRequest(RequestData reqData) {
        boolean networkAvailable = ConnectivityHelper.isNetworkAvailable(this.context);
        // Without a network the state is forced to stopped, so the request is queued and no
        // connect is tried.
        if (!networkAvailable) {
            this.socketStatus.setStopped();
        }

        if (this.socketStatus.isReady()) {
            SocketConnection connection = this.socketConnection;
            boolean canSend;
            // A ready status with a closed or missing socket falls through to the queueing path
            // below.
            if (connection.webSocket != null && connection.webSocket.getState() == WebSocketState.OPEN) {
                canSend = true;
            } else {
                AppUtils.logError();
                canSend = false;
            }
            if (canSend) {
                return this.socketConnection.send(reqData);
            }
        }

        if (!reqData.isRepeatedRequest()) {
            boolean isNew = true;

            RequestData oldReqData;
            // The update part runs after each next(), so isNew stays true only if no queued
            // request has a present local id equal to the new one ignoring case; queued "ab12"
            // blocks a new "AB12", and queued entries without a local id never block.
            for (Iterator oldRequests = this.pendingRequests.iterator(); oldRequests.hasNext(); isNew = isNew && (!AppUtils.isPresent(oldReqData.getLocalId()) || !oldReqData.getLocalId().equalsIgnoreCase(reqData.getLocalId()))) {
                oldReqData = (RequestData) oldRequests.next();
            }

            if (isNew) {
                this.pendingRequests.add(reqData);
            }
        }

        // While a connect is in flight the request just waits for the flush. A ready status here
        // means the socket is not usable, so it is disconnected first, which also reports a stop,
        // before connecting again.
        if (!this.socketStatus.isConnecting()) {
            if (this.socketStatus.isReady()) {
                this.socketConnection.disconnect();
                AppUtils.logError();
            }

            if (networkAvailable) {
                this.socketConnection.connect(this.context);
            }
        }

        return false;
    }

    /**
     * Clears the intentional-close mark so stops resume retrying, then reconnects if stopped.
     */
    public final void onResume() {
        this.stateFlag.clear();
        if (this.socketStatus.isStopped()) {
            this.connectIfNeeded();
        }

    }

    /**
     * Acts only when no activity is counted. The flag is set before disconnecting, so the stop
     * that disconnect reports only marks the state stopped and starts no retry.
     */
    public final void closeConnection() {
        if (BSApplication.activityCount <= 0) {
            this.stateFlag.set();
            this.retryHandler.cancel();
            this.socketConnection.disconnect();
        }
    }

    /**
     * Builds an ack request of type 20 carrying the message token as rmid; an empty token sends
     * nothing. It goes through sendRequest, so it may be queued.
     */
    final void sendAck(ServerMessage message) {
        String messageToken = message.messageToken;
        HashMap<String, Object> map = new HashMap<>();
        map.put("mt", 20);
        map.put("rmid", messageToken);
        RequestData data = new RequestData(map);
        if (!TextUtils.isEmpty(data.getRmid())) {
            sendRequest(data);
        }
    }

    /**
     * Marks the state stopped and cancels retries without closing the socket.
     */
    public final void onStop() {
        this.socketStatus.setStopped();
        this.retryHandler.cancel();
    }
}
