/*
 * Delays and groups incoming chat messages so they reach the connection in per-session batches.
 * Messages with operation code 1 are posted to a Handler, which files them by session id. On the
 * first message it schedules a release 1000 ms later. At release, each session's list is sorted by
 * timestamp and passed to MessagingConnection.handleBatch, then the map is emptied. Every other
 * operation code bypasses batching and goes straight to the connection.
 */
package com.solberen.blindspot.messaging.connection;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solberen.blindspot.messaging.MessagingParser.ServerMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MessageBatcher {
    private static final int START_BATCH_REQUEST = 1;
    private static final int RELEASE_BATCH_REQUEST = 2;
    public static final int BATCH_INTERVAL = 1000;
    private final BatchHandler batchHandler;
    private final MessagingConnection connection;

    public MessageBatcher(MessagingConnection connection) {
        this.connection = connection;
        // The Handler is built without a Looper, so it binds to the current thread's Looper. This
        // constructor must run on a thread that has one, and all batch work then happens on that
        // thread.
        this.batchHandler = new BatchHandler(connection);
    }

    protected void handleIncomingMessage(ServerMessage serverMessage) {
        switch (serverMessage.operationCode) {
            case 1:
                batchHandler.batchMsg(serverMessage);
                break;
            default:
                connection.handleIncomingMessage(serverMessage);
                break;
        }
    }

    private static class BatchHandler extends Handler{
        /**
         * Session id mapped to its pending messages; it is only touched from handleMessage, so it
         * stays on the handler's thread.
         */
        private final HashMap<String, ArrayList<ServerMessage>> batchMap;
        /**
         * Held weakly so a queued or delayed handler message does not keep the connection alive;
         * once the connection is gone, incoming requests do nothing.
         */
        private final WeakReference<MessagingConnection> messagingConnection;
        /**
         * True while a release is scheduled, so the window starts at the first message and later
         * messages in the same window wait less than 1000 ms.
         */
        private boolean batching;

        public BatchHandler(MessagingConnection messagingConnection) {
            this.batchMap = new HashMap<>();
            this.messagingConnection = new WeakReference<>(messagingConnection);
        }

        public void batchMsg(ServerMessage msg) {
            // Posting instead of adding directly moves the map update onto the handler's thread.
            Message message = Message.obtain();
            message.what = START_BATCH_REQUEST;
            message.obj = msg;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (messagingConnection.get() != null) {
                switch (msg.what) {
                    case START_BATCH_REQUEST:
                        ServerMessage serverMessage = (ServerMessage) msg.obj;
                        addToBatchMap(serverMessage);
                        if ( ! batching) {//not processing now,  set timer to do it in the future.
                            batching = true;
                            Message message = Message.obtain();
                            message.what = RELEASE_BATCH_REQUEST;
                            sendMessageDelayed(message, BATCH_INTERVAL);
                        }
                        break;

                    case RELEASE_BATCH_REQUEST:
                        MessagingConnection connection = messagingConnection.get();
                        if(connection != null) {
                            clearBatchedItems(connection);
                            batching = false;
                        }
                        break;
                }
            }
        }

        private void clearBatchedItems(MessagingConnection messagingConnection) {
            // HashMap iteration order is unspecified, so sessions are released in no fixed order;
            // only the order within each session is kept.
            for (ArrayList<ServerMessage> list : batchMap.values()) {
                sortArrayTimes(list);
                messagingConnection.handleBatch(list);
            }
            batchMap.clear();
        }


        private void addToBatchMap(ServerMessage serverMessage) {
            String tid = serverMessage.sessionServerId;
            // messages without a server session id are dropped
            if (!TextUtils.isEmpty(tid)) {

                if (batchMap.get(tid) == null) {
                    ArrayList<ServerMessage> items = new ArrayList<>();
                    items.add(serverMessage);
                    batchMap.put(tid, items);
                }else{
                    batchMap.get(tid).add(serverMessage);
                }
            }
        }

        private void sortArrayTimes(ArrayList<ServerMessage> serverMessages){
            // Sorts ascending by timestamp; Collections.sort is stable, so messages with equal
            // timestamps keep their arrival order.
            Collections.sort(serverMessages, new Comparator<ServerMessage>() {
                @Override
                public int compare(ServerMessage lhs, ServerMessage rhs) {
                    return lhs.timestamp < rhs.timestamp ? -1 : (lhs.timestamp == rhs.timestamp ? 0 : 1);
                }
            });
        }
    }
}
