package unnamed;

import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;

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
        AppUtils.shutdown();

        try {
            String socketUrl = SocketConnection.buildSocketUrl(this.connection.context);
            if (TextUtils.isEmpty(socketUrl)) {
                return false;
            } else {
                Socket newSocket = null;
                this.connection.socketFactory.connectionTimeout = 0;
                SocketConnection socketConnectionObj = this.connection;
                WsConnectionFactory socketFactory = new WsConnectionFactory();
                // A timeout of 0 makes Socket.connect wait without limit.
                int timeout = socketFactory.connectionTimeout;
                String uri = socketUrl;
                int port;
                int socketPort;
                URI parsedUri;
                String scheme;
                String userInfo;
                String host;
                String resource;
                String query;
                boolean secure;
                if (uri == null) {
                    throw new IllegalArgumentException("The given URI is null.");
                }

                if (timeout < 0) {
                    throw new IllegalArgumentException("The given timeout value is negative.");
                }

                parsedUri = URI.create(uri);
                if (parsedUri == null) {
                    throw new IllegalArgumentException("The given URI is null.");
                }

                if (timeout < 0) {
                    throw new IllegalArgumentException("The given timeout value is negative.");
                }

                scheme = parsedUri.getScheme();
                userInfo = parsedUri.getUserInfo();
                host = parsedUri.getHost();
                port = parsedUri.getPort();
                resource = parsedUri.getRawPath();
                query = parsedUri.getRawQuery();
                // wss and https select TLS, ws and http plain sockets. Any other scheme is
                // rejected.
                if (scheme != null && scheme.length() != 0) {
                    if (!"wss".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        if (!"ws".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
                            throw new IllegalArgumentException("Bad scheme: " + scheme);
                        }

                        secure = false;
                    } else {
                        secure = true;
                    }

                    if (host == null || host.length() == 0) {
                        throw new IllegalArgumentException("The host part is empty.");
                    }

                    // An empty path becomes "/", and a path without a leading slash gets one.
                    if (resource != null && resource.length() != 0) {
                        if (!resource.startsWith("/")) {
                            resource = "/" + resource;
                        }
                    } else {
                        resource = "/";
                    }

                    // A port absent from the URI comes as -1 and is resolved from the secure flag.
                    socketPort = WsConnectionFactory.determinePort(port, secure);
                    if (socketFactory.proxySettings.host != null) {
                        newSocket = socketFactory.createProxiedSocket(host, socketPort, secure, timeout);
                    } else {
                        newSocket = socketFactory.socketSettings.selectFactory(secure).createSocket();
                        newSocket.connect(new InetSocketAddress(host, socketPort), timeout);
                    }

                    // The host value keeps the port only when the URI gave one, e.g. "host:8443".
                    if (port >= 0) {
                        host = host + ":" + port;
                    }

                    // The raw query is appended, so the already-encoded u and p values go out
                    // unchanged.
                    if (query != null) {
                        resource = resource + "?" + query;
                    }

                    socketConnectionObj.webSocket = new WsConnection(socketFactory, secure, userInfo, host, resource, newSocket, timeout);
                    socketUrl = this.connection.getUserAgent();
                    socketConnectionObj = this.connection;
                    WsHandshake handshake = this.connection.webSocket.handshake;
                    if ("User-Agent".length() != 0) {
                        if (socketUrl == null) {
                            socketUrl = "";
                        }

                        if (handshake.headers == null) {
                            handshake.headers = new ArrayList<>();
                        }

                        // Adds a User-Agent header to the handshake; a null agent is sent as "".
                        handshake.headers.add(new String[]{"User-Agent", socketUrl});
                    }

                    socketConnectionObj.webSocket.extended = true;
                    // The listener is attached before connect, so onOpen and onData for this
                    // socket are not missed.
                    this.connection.webSocket.addListener(new SocketCallbacks(this));

                    AppUtils.shutdown();

                    try {
                        // Blocks the executor thread until the handshake succeeds or fails.
                        this.connection.webSocket.connect();
                    } catch (WsConnectException e) {
                        this.connection.connected = false;
                        AppUtils.cleanup();
                        return false;
                    }

                    AppUtils.shutdown();
                    return true;

                } else {
                    throw new IllegalArgumentException("The scheme part is empty.");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.connection.connected = false;
            AppUtils.cleanup();
            return false;
        }

    }

    @Override
    public final void run() {
        this.connectSocket();
        // Cleared after the attempt, whatever the result, so SocketConnection.connect can start
        // another.
        this.connection.connectTask = null;
    }
}
