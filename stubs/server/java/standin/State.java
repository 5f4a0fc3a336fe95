package standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's chat server, its state: users with their activation codes and
 * credentials, threads between two phones with their blocks, the messages relayed, the media
 * objects stored, the analytics logs received, and a log of what happened (where the activation
 * codes can be read, as no SMS is sent).
 */
public final class State {

    public static final class User {
        public final String phone;
        public String code;
        public String access;
        public String secret;
        public String gcmToken;
        public String nickname;
        public boolean banned;
        public int stars;
        public String feedback;
        volatile ChatRelay.Link link;
        final Map<String, Map<String, Object>> unacked = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> callbacks = new ConcurrentHashMap<>();

        User(String phone) {
            this.phone = phone;
        }

        public boolean isMember() {
            return access != null;
        }
    }

    public static final class Thread {
        public final String tid;
        public final User a;
        public final User b;
        boolean blockedByA;
        boolean blockedByB;
        public boolean revealed;

        Thread(String tid, User a, User b) {
            this.tid = tid;
            this.a = a;
            this.b = b;
        }

        public boolean has(User u) {
            return u == a || u == b;
        }

        public User other(User u) {
            return u == a ? b : a;
        }

        public boolean blockedBy(User u) {
            return u == a ? blockedByA : blockedByB;
        }

        void setBlockedBy(User u, boolean blocked) {
            if (u == a) blockedByA = blocked;
            else blockedByB = blocked;
        }
    }

    public static final class Message {
        public final String mid;
        public final String tid;
        public final User from;
        public final String text;
        public final long createdAt;
        final Map<String, Object> media = new LinkedHashMap<>();

        Message(String mid, String tid, User from, String text, long createdAt) {
            this.mid = mid;
            this.tid = tid;
            this.from = from;
            this.text = text;
            this.createdAt = createdAt;
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, Thread> threads = new ConcurrentHashMap<>();
    public final Map<String, Message> messages = new ConcurrentHashMap<>();
    /** Media objects by key ("bucket/key"). */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The upload credentials handed out, by media id: until when (seconds) S3 takes that id's object. */
    public final Map<String, Long> uploadGrants = new ConcurrentHashMap<>();
    /** How long upload credentials last, in seconds. */
    public volatile long uploadGrantSeconds = 3600;
    public final List<String> analytics = new ArrayList<>();
    public final List<Map<String, Object>> pushes = new ArrayList<>();
    public final List<String> log = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    public synchronized void log(String line) {
        log.add(line);
        if (Boolean.getBoolean("standin.verbose")) System.out.println("[server] " + line);
    }

    public String newId() {
        return Long.toString(ids.incrementAndGet());
    }

    public User userFor(String phone) {
        return users.computeIfAbsent(phone, User::new);
    }

    /** Makes a new 4-digit code for the phone; as no SMS can be sent, the log shows it. */
    public synchronized String requestCode(String phone) {
        User u = userFor(phone);
        u.code = String.format("%04d", random.nextInt(10000));
        log("code for " + phone + ": " + u.code);
        return u.code;
    }

    /** Checks the code; on a match issues a new access token and secret. */
    public synchronized User activate(String phone, String code) {
        User u = users.get(phone);
        if (u == null || u.code == null || !u.code.equals(code)) {
            log("activate " + phone + ": wrong code " + code);
            return null;
        }
        u.code = null;
        u.access = token();
        u.secret = token();
        log("activated " + phone);
        return u;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /**
     * Checks the websocket login string: "clientId+device,Base64(HMAC-SHA1(secret, access+clientId+device))".
     */
    public User checkLogin(String clientId, String password) {
        User u = users.get(clientId);
        if (u == null || u.secret == null || password == null) return null;
        int comma = password.lastIndexOf(',');
        if (comma < 0) return null;
        String prefix = password.substring(0, comma);
        String given = password.substring(comma + 1).trim();
        return hmac(u.secret, u.access + prefix).equals(given) ? u : null;
    }

    /** Finds the user whose access token signed a REST request. */
    public User byAccess(String access) {
        if (access == null) return null;
        for (User u : users.values()) if (access.equals(u.access)) return u;
        return null;
    }

    public static String hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))).trim();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The thread between the user and the peer's phone: the existing one, or a new one. */
    public synchronized Thread openThread(User user, String peerPhone) {
        User peer = userFor(peerPhone);
        for (Thread t : threads.values()) if (t.has(user) && t.has(peer)) return t;
        Thread t = new Thread(newId(), user, peer);
        threads.put(t.tid, t);
        log("thread " + t.tid + ": " + user.phone + " <-> " + peer.phone);
        return t;
    }

    static final String[] MEDIA_KEYS = {"media_id", "media_type", "media_dim", "media_dur", "media_size", "media_thumb"};

    Message store(Thread thread, User from, Map<String, Object> in) {
        Message m = new Message(newId(), thread.tid, from, str(in.get("t")), now());
        for (String key : MEDIA_KEYS) if (in.get(key) != null) m.media.put(key, in.get(key));
        messages.put(m.mid, m);
        return m;
    }

    /** A frame for a user with no connection: it waits, and a push is recorded for it. */
    synchronized void pushed(User to, Map<String, Object> frame) {
        Map<String, Object> push = new LinkedHashMap<>(frame);
        push.put("to", to.phone);
        pushes.add(push);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String str(Object o) {
        return o == null ? "" : o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_8) : o.toString();
    }

    static int toInt(Object o) {
        if (o == null) return -1;
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return (int) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
