package standin;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the app's server (no source of the real one exists here): one HTTP port on this
 * machine that serves the app's REST calls, the chat websocket at /im, S3-style PUT and GET of
 * media objects under /s3/, the analytics log POST at /log and the images it holds under /images/.
 * Tests and the start run it in-process; alone: see the README.
 * The app is pointed at it by the system property blindspot.server=http://127.0.0.1:PORT.
 */
public final class Server {
    public final State state = new State();
    public final ChatRelay relay = new ChatRelay(state);
    public final Rest rest = new Rest(this);
    private org.eclipse.jetty.server.Server jetty;

    /** Starts on the port (0: any free one) and returns the base address. */
    public String start(int port) throws Exception {
        jetty = new org.eclipse.jetty.server.Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new WebSocketServlet() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                factory.getPolicy().setMaxBinaryMessageSize(1 << 20);
                factory.setCreator((req, resp) -> new Socket());
            }
        }), "/im");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                try {
                    rest.handle(req, resp);
                } catch (Exception e) {
                    state.log("http 500: " + e);
                    resp.sendError(500, String.valueOf(e));
                }
            }
        }), "/*");
        jetty.setHandler(context);
        jetty.start();
        return address();
    }

    public String address() {
        return "http://127.0.0.1:" + ((org.eclipse.jetty.server.ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    public void stop() throws Exception {
        jetty.stop();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One websocket client. */
    private final class Socket implements WebSocketListener, ChatRelay.Link {
        private Session session;
        private State.User user;

        @Override
        public void onWebSocketConnect(Session session) {
            this.session = session;
            Map<String, List<String>> params = session.getUpgradeRequest().getParameterMap();
            String u = params.containsKey("u") ? params.get("u").get(0) : null;
            String p = params.containsKey("p") ? params.get("p").get(0) : null;
            user = relay.open(u, p, this);
        }

        @Override
        public void onWebSocketBinary(byte[] payload, int offset, int len) {
            byte[] frame = new byte[len];
            System.arraycopy(payload, offset, frame, 0, len);
            relay.receive(user, frame);
        }

        @Override
        public void onWebSocketText(String message) {
            // the protocol is binary only
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            relay.close(user, this);
        }

        @Override
        public void onWebSocketError(Throwable cause) {
            relay.close(user, this);
        }

        @Override
        public void cut() {
            if (session != null) {
                try {
                    session.disconnect();
                } catch (IOException e) {
                    state.log("ws: cut failed " + e);
                }
            }
        }

        @Override
        public synchronized void send(byte[] frame) { // one blocking send at a time: frames come from several threads
            try {
                if (session != null && session.isOpen()) session.getRemote().sendBytes(ByteBuffer.wrap(frame));
            } catch (IOException e) {
                state.log("ws: send failed " + e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("standin.verbose", "true");
        Server server = new Server();
        System.out.println("Stand-in server at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
        System.out.println("Point the app at it with -Dblindspot.server=" + server.address());
    }
}
