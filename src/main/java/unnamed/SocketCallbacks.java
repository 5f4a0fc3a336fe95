package unnamed;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.solberen.blindspot.models.ServerMessage;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

/**
 * Maps websocket events onto SocketConnection state and MessagingConnection callbacks.
 */
final class SocketCallbacks extends WebSocketAdapter {
    final ConnectTask connectTask;

    SocketCallbacks(ConnectTask connectTask_) {
        this.connectTask = connectTask_;
    }

    @Override
    public final void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
        AppUtils.logDebug();
        // Opening only marks the socket connected. The ready state comes later, from a message
        // with operationCode 3. A disconnect during the handshake dropped the reference without
        // closing: it is held again, so the close that follows the ready signal reaches it.
        this.connectTask.connection.webSocket = websocket;
        this.connectTask.connection.connected = true;
    }

    @Override
    public final void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
        AppUtils.logError();
        // Clearing connectTask lets the next connect create a fresh task after the stop callback.
        this.connectTask.connection.connected = false;
        this.connectTask.connection.listener.onPlaybackStop();
        this.connectTask.connection.connectTask = null;
    }

    @Override
    public final void onBinaryMessage(WebSocket websocket, byte[] s) {
        AppUtils.logDebug();
        SocketConnection connection = this.connectTask.connection;
        ByteArrayInputStream stream = new ByteArrayInputStream(s);
        ServerMessage message = connection.factory.parseMessage(stream);
        // Unparseable frames are dropped. operationCode 3 is the ready signal, and everything else
        // goes to onServerMessage.
        if (message == null) {
            AppUtils.logError();
        } else if (message.operationCode == 3) {
            AppUtils.logDebug();
            connection.listener.onPlaybackStart();
        } else {
            connection.listener.onServerMessage(message);
        }

    }
}
