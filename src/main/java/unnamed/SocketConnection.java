/*
 * Owns the WebSocket. connect hands a ConnectTask to a single-thread executor, which builds the
 * URL, opens the socket and registers callbacks that set connected and report start, stop and
 * messages to the listener. send packs a request map with MessagePack into one binary frame, and
 * disconnect closes the socket and reports a stop. connectTask stays non-null while an attempt is
 * in flight, which blocks a second one.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.solberen.blindspot.BuildConfig;
import com.solberen.blindspot.models.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.msgpack.MessagePack;

public final class SocketConnection {
    /**
     * websocket类
     */
    WebSocket webSocket;
    /**
     * Set true by onConnected, and false on close or on a failed connect.
     */
    public Boolean connected;

    /**
     * A single thread, so connect attempts run one at a time and off the caller's thread.
     */
    private Executor executor;
    final MessageListener listener;
    final MessageParser factory;
    Context context;

    /**
     * 套接字工厂类
     */
    WebSocketFactory socketFactory;

    /**
     * 用于链接套接字的任务线程
     */
    Runnable connectTask;

    public SocketConnection(MessageParser factory_, MessageListener listener_) {
        this.executor = Executors.newSingleThreadExecutor();
        this.factory = factory_;
        this.listener = listener_;
        this.socketFactory = new WebSocketFactory();
    }

    /**
     * Builds "Beacon/" plus the app's version name, a space, and the system http.agent from its
     * first space on; that substring keeps its leading space, so two spaces separate the parts.
     */
    final String getUserAgent() {
        StringBuilder userAgent = new StringBuilder();
        userAgent.append("Beacon/");

        try {
            // If the package is not found the version is left out, giving "Beacon/" followed by
            // the spaces.
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            userAgent.append(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        userAgent.append(" ");
        String httpAgent = System.getProperty("http.agent");
        userAgent.append(httpAgent.substring(httpAgent.indexOf(" "), httpAgent.length()));
        return userAgent.toString();
    }

    /**
     * 链接到套接字，获取webSocket对象
     */
    public final void connect(Context context) {
        // Stored for ConnectTask, which reads it to build the URL and the user agent.
        this.context = context;
        // An already open socket skips a new connect and reports start at once, so queued requests
        // are flushed without a fresh ready message.
        if (this.webSocket != null && this.webSocket.isOpen()) {
            AppUtils.logError();
            if (this.listener != null) {
                this.listener.onPlaybackStart();
            }

        } else {
            // An attempt is in flight; ConnectTask clears the field when its run ends, and the
            // disconnect callback also clears it.
            if (this.connectTask != null) {
                AppUtils.logError();
            } else {
                this.connectTask = new ConnectTask(this);

                try {
                    // The default SSL context is set on the factory before each attempt; the task
                    // is executed only after that succeeds.
                    this.socketFactory.setSSLContext(SSLContext.getDefault());
                    this.executor.execute(this.connectTask);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public final boolean send(RequestData reqData) {
        boolean sent = false;
        // connected is null before the first open and false after a drop; either way the socket is
        // disconnected, which reports a stop, and false is returned.
        if (!Boolean.TRUE.equals(this.connected)) {
            AppUtils.logError();
            this.disconnect();
        } else {
            HashMap<String, Object> map = reqData.map;
            new StringBuilder("SocketConnection.send() --> sending map: ").append(map.toString());
            AppUtils.logDebug();

            MessagePack pack = new MessagePack();
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                pack.createPacker(stream).write(map);
                byte[] bytes = stream.toByteArray();
                // sent becomes true only once the frame is handed to the socket; an IOException
                // while packing leaves it false.
                if (this.webSocket != null) {
                    // The whole payload goes as one unfragmented binary frame.
                    this.webSocket.sendBinary(bytes);
                    sent = true;
                }
            } catch (IOException e) {
                AppUtils.logException();
            }
        }
        return sent;
    }

    public final void disconnect() {
        if (this.webSocket != null) {
            // Dropping the reference makes later isOpen and send checks fail until a new socket is
            // created.
            this.webSocket.disconnect();
            AppUtils.logDebug();
            this.webSocket = null;
        }
        // A stop is reported even when no socket existed, so callers always get a stop callback.
        if (this.listener != null) {
            this.listener.onPlaybackStop();
        }

    }

    /**
     * Needs a client id, access token and token secret. The secret is replaced by the header from
     * buildAuthHeader, and both values are URL-encoded into the SERVER_SOCKET format. Any missing
     * value or encoding failure returns "", which ConnectTask treats as a failed attempt.
     */
    static String buildSocketUrl(Context context) {
        String clientId = PreferenceHelper.getClientId(context);
        String accessToken = PreferenceHelper.getString2(context, "ACCESS_TOKEN", (String) null);
        String tokenSecret = PreferenceHelper.getString2(context, "TOKEN_SECRET", (String) null);
        String url;
        if (!AppUtils.isAbsent(clientId) && !AppUtils.isAbsent(accessToken) && !AppUtils.isAbsent(tokenSecret)) {
            tokenSecret = AppUtils.buildAuthHeader(context, accessToken, tokenSecret);

            try {
                url = String.format(BuildConfig.SERVER_SOCKET, URLEncoder.encode(clientId, "UTF-8"), URLEncoder.encode(tokenSecret, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                AppUtils.logError();
                url = "";
            }

            return url;
        } else {
            AppUtils.logError();
            return "";
        }
    }
}
