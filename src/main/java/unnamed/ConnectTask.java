package unnamed;

import android.text.TextUtils;

import com.neovisionaries.ws.client.WebSocketException;

/**
 * Runs on SocketConnection's executor. Builds and opens a websocket for the current credentials.
 */
final class ConnectTask implements Runnable {
    final SocketConnection connection;

    ConnectTask(SocketConnection connection_) {
        this.connection = connection_;
    }

    /**
     * Any exception along the way sets connected to false and returns false.
     */
    private boolean connectSocket() {
        AppUtils.logDebug();

        try {
            String socketUrl = SocketConnection.buildSocketUrl(this.connection.context);
            if (TextUtils.isEmpty(socketUrl)) {
                return false;
            } else {
                // A bounded timeout keeps a stalled socket connect from holding the executor. The factory checks
                // the scheme (wss/https select TLS, ws/http plain sockets), host, path and port.
                this.connection.socketFactory.setConnectionTimeout(15000);
                SocketConnection socketConnectionObj = this.connection;
                socketConnectionObj.webSocket = this.connection.socketFactory.createSocket(socketUrl, 15000);
                String userAgent = this.connection.getUserAgent();
                // Adds a User-Agent header to the handshake; a null agent is sent as "".
                if (userAgent == null) {
                    userAgent = "";
                }
                socketConnectionObj.webSocket.addHeader("User-Agent", userAgent);

                socketConnectionObj.webSocket.setExtended(true);
                // The listener is attached before connect, so onOpen and onData for this
                // socket are not missed.
                this.connection.webSocket.addListener(new SocketCallbacks(this));

                AppUtils.logDebug();

                try {
                    // Blocks the executor thread until the handshake succeeds or fails.
                    this.connection.webSocket.connect();
                } catch (WebSocketException e) {
                    this.connection.connected = false;
                    AppUtils.logException();
                    return false;
                }

                AppUtils.logDebug();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.connection.connected = false;
            AppUtils.logException();
            return false;
        }

    }

    @Override
    public final void run() {
        // A failed attempt reports the stop, as a drop does, so the next back-off step connects
        // again.
        if (!this.connectSocket()) this.connection.listener.onPlaybackStop();
        // Cleared after the attempt, whatever the result, so SocketConnection.connect can start
        // another.
        this.connection.connectTask = null;
    }
}
