/*
 * Keeps one shared chat socket session for the process and routes traffic through it. Socket
 * callbacks update a connection state, trigger retries or network monitoring when the connection
 * is lost, and flush queued requests once connected. send queues requests while the socket is
 * unusable and starts a connection. Incoming messages go through MessageBatcher, or become
 * notifications when the connection is killed and no activity is visible. Decoded replies end in
 * MessageHandler or the error handler, followed by an acknowledgement request. A killed state, set
 * by kill and cleared by revive, stops listener callbacks and retries without discarding queued
 * requests.
 */
package com.solberen.blindspot.messaging.connection;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.database.DBHelper;
import com.solberen.blindspot.interfaces.ChatConnectionListener;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.managers.PhoneSessionRetriever;
import com.solberen.blindspot.messaging.MessageHandler;
import com.solberen.blindspot.messaging.MessagingParser;
import com.solberen.blindspot.messaging.MessagingParser.ServerMessage;
import com.solberen.blindspot.messaging.sender.RequestDataFactory;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.RequestData;
import com.solberen.blindspot.service.ChatService;
import com.solberen.blindspot.service.gcm.GcmNotificationDisplayer;
import unnamed.ConnectivityHelper;
import com.solberen.blindspot.utils.Utils;

import java.util.ArrayList;

public class MessagingConnection implements
        SocketConnection.SocketConnectionListener, RetryHandler.RetryClient {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MessagingConnection instance;
    private static final Object lock = new Object();
    protected final MessagingConnectionState state;
    protected final SocketConnectionState socketConnectionState;
    protected final ArrayList<RequestData> pendingRequests = new ArrayList<>();

    private final Context context;
    private MessageHandler messageHandler;
    private SocketConnection socketConnection;
    private ConnectivityHelper networkChecker;
    private RetryHandler retryHandler;
    private ChatConnectionListener connectionListener;
    private final GcmNotificationDisplayer notificationGenerator;
    private MessageBatcher messageBatcher;
    private SocketErrorHandler errorHandler;

    private MessagingConnection(Context context, ChatConnectionListener connectionListener) {
        this.context = context;
        messageHandler = new MessageHandler(context);
        socketConnection = new SocketConnection(new MessagingParser(), this);
        networkChecker = new ConnectivityHelper();
        retryHandler = new RetryHandler(this);
        this.connectionListener = connectionListener;
        state = new MessagingConnectionState();
        socketConnectionState = new SocketConnectionState();
        notificationGenerator = new GcmNotificationDisplayer(context);
        messageBatcher = new MessageBatcher(this);
        errorHandler = new SocketErrorHandler(context, new PhoneSessionRetriever(context));
    }

    /**
     * Injection constructor that creates no MessageBatcher; setBatcher must be called before any
     * message arrives, because onNewMessageArrived uses the batcher.
     */
    protected MessagingConnection(Context context, MessageHandler messageHandler, SocketConnection socketConnection,
                                  ConnectivityHelper networkChecker, RetryHandler retryHandler, SocketErrorHandler errorHandler,
                                  ChatConnectionListener connectionListener, GcmNotificationDisplayer notificationGenerator) {
        this.context = context;
        this.messageHandler = messageHandler;
        this.socketConnection = socketConnection;
        this.networkChecker = networkChecker;
        this.retryHandler = retryHandler;
        this.connectionListener = connectionListener;
        this.state = new MessagingConnectionState();
        this.socketConnectionState = new SocketConnectionState();
        this.notificationGenerator = notificationGenerator;
        this.errorHandler = errorHandler;
    }

    public static MessagingConnection getInstance(Context context, ChatConnectionListener connectionListener){
        MessagingConnection result = instance;
        if(result == null){
            synchronized(lock){
                result = instance;
                if(result == null){
                    Utils.loge("MessagingConnection.getInstance() --> creating new instance");
                    instance = result =  new MessagingConnection(context, connectionListener);
                }
            }
        }
        // Every call replaces the listener, even for an existing instance, while the context
        // passed to later calls is ignored.
        result.setConnectionListener(connectionListener);
        return result;
    }

    private void setConnectionListener(ChatConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    protected void setBatcher(MessageBatcher batcher) {
        messageBatcher = batcher;
    }

    @Override
    public void onSocketConnected() {
        if ( ! state.isKilled() && connectionListener != null) {
            connectionListener.onSocketConnected();
        }
        // The connected state must be set before the flush, because sendPendingItems returns early
        // unless the state is connected.
        socketConnectionState.setStateConnected();
        sendPendingItems(pendingRequests);
    }

    @Override
    public void onSocketDisconnected() {
        // The socket state is updated even when killed, so a later revive sees it as disconnected
        // and reconnects.
        socketConnectionState.setStateDisconnected();
        if (state.isKilled()) return;
        if (connectionListener != null) {
            connectionListener.onSocketDisconnected();
        }
        // With network access, the retry handler schedules reconnects; without it, retries stop
        // and ChatService is asked to watch for connectivity instead.
        if (ConnectivityHelper.isNetworkAvailable(context)){
            retryHandler.onConnectionLost();
        }else{
            retryHandler.stop();
            registerForNetworkConnectivityChanges();
        }
    }

    @Override
    public void onNewMessageArrived(ServerMessage message) {
        // While killed and with no activity on screen, messages skip batching and handling
        // entirely. Only those whose operation code permits it produce a notification, and none is
        // acknowledged here.
        if ( state.isKilled() && BSApplication.visibleActivities <= 0) {
            if(message.shouldSendToGcmWhenSocketIsClosed()){
                notificationGenerator.onMessageReceived(message);
            }
            return;
        }
        messageBatcher.handleIncomingMessage(message);
    }

    public boolean connect() {
        // Only a disconnected socket starts a new attempt; the connecting state set first makes
        // later connect calls return false until the socket reports back.
        if (socketConnectionState.isDisconnected()){
            socketConnectionState.setStateConnecting();
            retryHandler.start();
            socketConnection.connect(context);
            return true;
        }
        return false;
    }

    @Override
    public void retryConnecting() {
        boolean hasInternet = ConnectivityHelper.isNetworkAvailable(context);
        // Retries stop once the connection is killed or offline; when offline, it also registers
        // for connectivity changes.
        if (state.isKilled() || !hasInternet){
            retryHandler.stop();
            if (!hasInternet){
                registerForNetworkConnectivityChanges();
            }
        }else{
            connect();
        }
    }

    protected void registerForNetworkConnectivityChanges() {
        ChatService.monitorInternet(context);
    }

    public boolean send(RequestData request) {
        boolean result;
        // A request that cannot go out now is queued unless it is a repeated request, and false is
        // returned. A new connection starts unless one is already in progress; if the state still
        // says connected while the socket is unavailable, the socket is force-closed first.
        if ( !socketConnectionState.isConnected() || !socketConnection.isAvailable()){
            if( ! request.isRepeatedRequest()){
                pendingRequests.add(request);
            }
            if ( ! socketConnectionState.isConnecting() ) {
                if (socketConnectionState.isConnected() ) {
                    disconnect();
                }
                socketConnection.connect(context);
            }
            result = false;
        }else {
            // True only when the socket accepts the request.
            result = socketConnection.send(request);
        }

        return result;
    }

    public void revive() {
        // Clears the killed state before connecting, so callbacks and retries act again.
        state.setStateNone();
        if (socketConnectionState.isDisconnected()){
            connect();
        }
    }

    public void kill(){
        // Kill is ignored while any activity is visible.
        if(BSApplication.visibleActivities <= 0){
            state.setStateKilled();
            retryHandler.stop();
            socketConnection.forceDisconnect();
        }
    }

    private void disconnect() {
        socketConnection.forceDisconnect();
        Utils.loge("MessagingConnection.disconnect() --> force disconnecting from socket");
    }

    protected void sendPendingItems(ArrayList<RequestData> pendingList) {
        if ( ! socketConnectionState.isConnected() ) {return;}
        // Sent requests are collected and removed after the loop, because removing from
        // pendingRequests while iterating over it would throw; failed requests stay queued for the
        // next connect.
        ArrayList<RequestData> sentList = new ArrayList<>( pendingRequests.size() );
        for (RequestData request : pendingRequests){
            boolean sent = socketConnection.send(request);
            if ( ! sent ) {
                Utils.loge("MessagingConnection.sendPendingItems() --> error resending socket request: "+ request.toString());
                continue;
            }
            sentList.add(request);
        }
        pendingRequests.removeAll(sentList);
        // A killed connection may have been opened only to flush the queue, so it is killed again
        // once the flush is done.
        if(state.isKilled()){
            kill();
        }
    }


    protected void handleIncomingMessage(ServerMessage serverMessage) {
        // Messages from MessagingParser have errorCode -1 unless the server sent ecode or the
        // operation code was 12 or 14.
        if (serverMessage.errorCode >= 0) {
            //has error.
            errorHandler.handleError(serverMessage);
            Message message = getMessageByLocalId(serverMessage.localMessageId);
            // The locally stored message found by its local id gets read status 4 and is saved,
            // and the error reply is still acknowledged.
            new MessageSynchronizer(context, message).setMessageReadStatus(4).commit();
            sendAck(serverMessage);
            return;
        }

        boolean messageHandled = messageHandler.handleMessage(serverMessage);
        if (!messageHandled) {
            Utils.loge("MessagingConnection.handleIncomingMessage() --> action not handled for serverMessage with type "+serverMessage.operationCode);
        }else if (serverMessage.isValidForAck()){
            sendAck(serverMessage);
        }
    }

    private Message getMessageByLocalId(String localMessageId) {
        Message result = null;
        String whereClause = "local_message_id =?";


        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
        // Selects all columns of rows whose local_message_id matches, with the id bound as an
        // argument; only the first row becomes a Message, and no match gives null.
        Cursor cursor = db.query("messages", null,
                whereClause, //selection
                new String[]{localMessageId},
                null,
                null,
                null
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = new Message(cursor);
            }
            cursor.close();
        }

        return result;
    }

    protected void sendAck(ServerMessage serverMessage) {
        // The ack carries the message token and goes through send, so it is queued if the socket
        // is not connected.
        RequestData ackRequest = new RequestDataFactory().createAckRequest(serverMessage.messageToken);
        send(ackRequest);
    }

    public void handleBatch(ArrayList<ServerMessage> list) {
        messageHandler.handleNewIncomingMessagesBatch(list);
        // Every message in the batch is acked after the whole list is handled, without the
        // isValidForAck check used for single messages.
        for (ServerMessage serverMessage : list) {
            sendAck(serverMessage);
        }
    }
}
