/*
 * Maintains a binary WebSocket chat connection. connect queues a ConnectTask on a single-thread
 * executor; the task builds a login URL from stored credentials, opens the socket with a custom
 * User-Agent, and registers callbacks that update connected and forward frames. Incoming frames
 * are parsed by MessagingParser: the auth acknowledgement is reported as onSocketConnected and
 * every other message as onNewMessageArrived. send packs a request's map with MessagePack and
 * transmits it only while connected is TRUE. connected, webSocket and context are shared between
 * the executor thread, the socket library's callback threads and callers.
 */
package com.solberen.blindspot.messaging.connection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.solberen.blindspot.interfaces.ChatConnectionListener;
import com.solberen.blindspot.messaging.MessagingParser;
import com.solberen.blindspot.models.RequestData;
import com.solberen.blindspot.utils.Pref;
import com.solberen.blindspot.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.msgpack.MessagePack;
import org.msgpack.packer.Packer;

public class SocketConnection {

    private Context context;
    private WebSocket webSocket;
    /**
     * Starts as null; send treats null like false. It becomes true only in onConnected, and false
     * on disconnect or a failed connect.
     */
    public Boolean connected;
    /**
     * Runs ConnectTasks one after another, so two connect calls never build sockets at the same
     * time.
     */
    private Executor singleThreadExecutor = Executors.newSingleThreadExecutor();

    private final MessagingParser messagingParser;
    private final SocketConnectionListener connectionListener;
    private WebSocketFactory webSocketFactory;

    public SocketConnection(MessagingParser messagingParser, SocketConnectionListener connectionListener) {
        this.messagingParser = messagingParser;
        this.connectionListener = connectionListener;
        webSocketFactory = new WebSocketFactory();
    }

    /**
     * Builds "Blindspot/" plus the package versionName, a space, then the system http.agent from
     * its first space onward. That space is kept, so two spaces separate the app token from the
     * rest. If the package lookup fails, the version is left out and the slash stays.
     */
    private String getUserAgent() {
        StringBuilder label = new StringBuilder();
        label.append("Blindspot/");
        try {
            // Uses the context stored by the most recent connect call, so connect must run before
            // this.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            label.append(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        label.append(" ");
        String originalUserAgent = System.getProperty("http.agent");
        originalUserAgent = originalUserAgent.substring(originalUserAgent.indexOf(" "), originalUserAgent.length());
        label.append(originalUserAgent);
        return label.toString();
    }

    public void connect(Context context) {
        this.context = context;
        try {
            // If getDefault throws NoSuchAlgorithmException, no ConnectTask is queued and this
            // call has no further effect.
            webSocketFactory.setSSLContext(SSLContext.getDefault());
            // This check only avoids queueing a task; ConnectTask checks again, because a task
            // queued earlier may open the socket in the meantime.
            if (webSocket != null && webSocket.isOpen()) {
                Utils.loge("SocketConnection.connect() --> called when socket it already connected!");
            } else {
                singleThreadExecutor.execute(new ConnectTask());
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the socket's binary-message callback; a frame the parser cannot read is logged
     * and dropped.
     */
    private void messageReceived(byte[] binary) {
        ByteArrayInputStream stream = new ByteArrayInputStream(binary);
        MessagingParser.ServerMessage serverMessage = messagingParser.parseMessage(stream);
        if (serverMessage == null) {
            Utils.loge("SocketConnection.messageReceived() --> lost message!");
        } else {
            // operation code 3 is the server's auth acknowledgement
            if (serverMessage.operationCode == 3) {
                Utils.logd("SocketConnection.messageReceived() --> got Auth!");
                connectionListener.onSocketConnected();
            } else {
                connectionListener.onNewMessageArrived(serverMessage);
            }
        }
    }

    /**
     * Send the current message to its receiver
     */
    public boolean send(RequestData requestData) {
        boolean sent = false;
        // Boolean.TRUE.equals keeps the check working while connected is still null before the
        // first connect.
        if (!Boolean.TRUE.equals(connected)) {
            Utils.loge("SocketConnection.send() --> not available");
        } else {
            HashMap<String, Object> map = requestData.map;

            String code = (String) map.get("t");

            Utils.logd("SocketConnection.send() --> sending map: " + map.toString());

            MessagePack msgpack = new MessagePack();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                Packer packer = msgpack.createPacker(out);
                // Writes the whole HashMap as one MessagePack map; the result is true only if the
                // bytes reached sendBinary, and false if there is no socket or an IOException
                // occurs.
                packer.write(map);

                byte[] bytes = out.toByteArray();

                if(webSocket!=null) {
                    webSocket.sendBinary(bytes);
                    sent = true;
                }
            } catch (IOException e) {
                Utils.loge("SOCKET MessagingConnection.sendInnerMessage() --> exception caught: ", e);
            }
        }
        return sent;
    }

    public void forceDisconnect() {
        if (webSocket != null) {
            webSocket.disconnect();
            Utils.logd("SOCKET MessagingConnection killConnection --> web socket closed");
            webSocket = null;
        }
        // The listener is notified whether or not a socket existed; nulling webSocket makes
        // isAvailable false and lets the next connect build a new socket.
        if(connectionListener != null){
            connectionListener.onSocketDisconnected();
        }
    }

    /**
     * Returns an empty string when any of the three stored values is empty or encoding fails;
     * ConnectTask treats an empty URL as a reason not to connect. The password comes from Pref
     * using the access token and token secret, and both query values are URL-encoded.
     */
    private String createUrl(Context context) {
        String url = "";

        String clientId = Pref.getClientId(context);
        String accessToken = Pref.getAccessToken(context);
        String tokenSecret = Pref.getTokenSecret(context);

        if (!Utils.isEmpty(clientId) && !Utils.isEmpty(accessToken) && !Utils.isEmpty(tokenSecret)) {

            String password = Pref.getUserPassword(context, accessToken, tokenSecret);

            try {
                url = String.format("wss://chat.messenger.example/im?u=%s&p=%s",
                        encode(clientId), encode(password));

            } catch (UnsupportedEncodingException e) {
                Utils.loge("SOCKET exception during url encoding, cannot login!");
            }
        } else {
            Utils.loge("SOCKET MessagingConnection createUrl --> called with null params, aborting!!!");
        }

        return url;
    }

    private String encode(String encodeThis) throws UnsupportedEncodingException {
        // Java requires every platform to support UTF-8, so the declared exception is not expected
        // in practice.
        return URLEncoder.encode(encodeThis, "UTF-8");
    }

    /**
     * Checks the socket itself rather than connected, so it reports true once the socket is open,
     * even before the auth acknowledgement.
     */
    public boolean isAvailable() {
        boolean socketAvailable = webSocket != null && webSocket.isOpen();
        boolean ret = false;
        if (!socketAvailable) {
            Utils.loge("SocketConnection.isAvailable() --> socket is dead, disconnect");
        } else {
            ret = true;
        }
        return ret;
    }

    public interface SocketConnectionListener extends ChatConnectionListener {
        void onNewMessageArrived(MessagingParser.ServerMessage serverMessage);
    }

    /**
     * Runs on the single-thread executor. webSocket.connect() blocks until the handshake succeeds
     * or fails, and each run that finds no open socket replaces webSocket with a new socket.
     */
    private class ConnectTask implements Runnable {
        protected Void doInBackground() {
            Utils.loge("SOCKET doInBackground");
            try {

                String url = createUrl(context);
                // Skips this run when credentials are missing or an earlier queued task has
                // already opened a socket.
                if(!TextUtils.isEmpty(url) && !(webSocket != null && webSocket.isOpen())) {
                    webSocketFactory.setConnectionTimeout(0);
                    // The second argument is the connection timeout in milliseconds, here 15 s.
                    webSocket = new WebSocketFactory().createSocket(url, 15000);
                    String userAgent = getUserAgent();
                    webSocket.addHeader("User-Agent", userAgent);
                    webSocket.setAutoFlush(true);
                    // Register a listener to receive WebSocket events.
                    webSocket.addListener(new WebSocketAdapter() {
                        @Override
                        public void onConnected(WebSocket ws, Map<String, List<String>> headers) throws Exception {
                            Utils.loge("Socket onConnected");
                            // Set once the handshake finishes; the server's auth acknowledgement
                            // arrives later through messageReceived.
                            connected = true;
                        }

                        @Override
                        public void onDisconnected(WebSocket websocket,
                                                   WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame,
                                                   boolean closedByServer) throws Exception {
                            Utils.loge("Socket onDisconnected");
                            connected = false;
                            // Notifies the listener on every close, whoever closed the connection.
                            connectionListener.onSocketDisconnected();
                        }

                        @Override
                        public void onBinaryMessage(WebSocket websocket, byte[] binary) throws Exception {
                            Utils.loge("Socket message received");
                            messageReceived(binary);
                        }
                    });

                    Utils.loge("SOCKET Trying to connect");
                    try {
                        // Blocks this executor thread until the handshake succeeds or fails; a
                        // failure only sets connected to false and the task ends without retrying.
                        webSocket.connect();
                    } catch (WebSocketException e) {
                        connected = false;
                        Utils.loge("SOCKET connected" + e.getMessage());
                    }
                    Utils.loge("SOCKET connected");
                }

            } catch (Exception e) {
                e.printStackTrace();
                connected = false;
                Utils.loge("SOCKET error creating socket client " + e.getMessage());
            }

            return null;
        }

        @Override
        public void run() {
            doInBackground();
        }
    }

}
