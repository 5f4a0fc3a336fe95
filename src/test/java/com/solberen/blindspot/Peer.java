package com.solberen.blindspot;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;

import standin.Server;
import standin.State;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A scripted second user for the tests: joins on the stand-in server and speaks the chat protocol
 * over its own websocket, acking what it receives as the app does.
 */
public final class Peer {
    public final String phone;
    public final State.User user;
    public final LinkedBlockingQueue<Map<String, Object>> received = new LinkedBlockingQueue<>();
    private final Server server;
    private WebSocket socket;

    private Peer(Server server, String phone) {
        this.server = server;
        this.phone = phone;
        server.state.requestCode(phone);
        this.user = server.state.activate(phone, server.state.users.get(phone).code);
    }

    /** A user that has joined (code requested and activated) on the stand-in. */
    public static Peer join(Server server, String phone) {
        return new Peer(server, phone);
    }

    /** Connects the websocket with the app's login string and waits for mt 3. */
    public Peer connect() throws Exception {
        String device = "peer";
        String password = phone + device + "," + State.hmac(user.secret, user.access + phone + device);
        String url = server.address().replaceFirst("^http", "ws") + "/im?u=" + URLEncoder.encode(phone, "UTF-8")
                + "&p=" + URLEncoder.encode(password, "UTF-8");
        socket = new WebSocketFactory().createSocket(url);
        socket.addListener(new WebSocketAdapter() {
            @Override
            public void onBinaryMessage(WebSocket websocket, byte[] binary) {
                Map<String, Object> frame = server.relay.unpack(binary);
                int mt = frame.get("mt") instanceof Number ? ((Number) frame.get("mt")).intValue() : -1;
                if (mt > 0 && mt != 30 && mt != 32 && frame.get("mid") != null) {
                    websocket.sendBinary(server.relay.pack(frame("mt", 20, "rmid", String.valueOf(frame.get("mid")))));
                }
                received.add(frame);
            }
        });
        socket.connect();
        await(3);
        return this;
    }

    public void send(Map<String, Object> frame) {
        socket.sendBinary(server.relay.pack(frame));
    }

    /** The next frame with this mt (others before it are dropped), within 10 s. */
    public Map<String, Object> await(int mt) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Map<String, Object> frame = received.poll(100, TimeUnit.MILLISECONDS);
            if (frame != null && frame.get("mt") instanceof Number && ((Number) frame.get("mt")).intValue() == mt) return frame;
        }
        throw new AssertionError(phone + " got no frame with mt " + mt);
    }

    public void close() {
        if (socket != null) socket.disconnect();
    }

    public static Map<String, Object> frame(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
