/*
 * Routes msgpack frames between clients over the shared State. open binds a Link to a user and
 * replays that user's unacked frames, and receive dispatches each frame on its mt. deliver keeps
 * every ackable frame under its mid in the recipient's unacked map until an mt 20 ack removes it.
 * A repeated local_message_id gets its stored callback again. open, close, receive and setBlocked
 * run one at a time on the relay.
 */
package standin;

import org.msgpack.MessagePack;
import org.msgpack.packer.Packer;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Unpacker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's chat server, websocket side: one binary frame = one msgpack map.
 * It authenticates a client, opens threads, relays messages between the two sides of a thread,
 * answers with sent callbacks (mt 10), maps acks and reads back to the sender (21, 22), relays
 * typing, presence, apology and reveal, refuses sends to a blocker (12), and keeps every frame
 * it delivers until the client acks it, so that it is delivered again on the next connect.
 */
public final class ChatRelay {

    /** One connected client; the transport hands frames in and sends the bytes out. */
    public interface Link {
        void send(byte[] frame);

        /** Cut without a closing handshake, as a lost network does. */
        void cut();
    }

    private final State state;
    private final MessagePack msgpack = new MessagePack();

    public ChatRelay(State state) {
        this.state = state;
    }

    /** A client opened /im?u=&p=: check its login string; answer mt 3 or ecode 2. */
    public synchronized State.User open(String clientId, String password, Link link) {
        State.User user = state.checkLogin(clientId, password);
        if (user == null) {
            link.send(pack(map("ecode", 2, "msg", "bad credentials")));
            return null;
        }
        if (user.banned) {
            link.send(pack(map("ecode", 4, "msg", "banned")));
            return null;
        }
        user.link = link;
        state.log("ws: " + user.phone + " connected");
        link.send(pack(map("mt", 3)));
        for (Map<String, Object> frame : new ArrayList<>(user.unacked.values())) link.send(pack(frame));
        return user;
    }

    /** The network between the server and this user's client is lost: its connection drops. */
    public void cut(State.User user) {
        Link link = user.link;
        if (link != null) link.cut();
    }

    public synchronized void close(State.User user, Link link) {
        if (user != null && user.link == link) {
            user.link = null;
            state.log("ws: " + user.phone + " disconnected");
        }
    }

    /** One binary frame from a client. */
    public synchronized void receive(State.User user, byte[] bytes) {
        if (user == null) return;
        Map<String, Object> in = unpack(bytes);
        int mt = State.toInt(in.get("mt"));
        state.log("ws <- " + user.phone + " " + in);
        switch (mt) {
            case 20: ack(user, State.str(in.get("rmid"))); break;
            case 666: openThread(user, in); break;
            case 1:
                if (State.toInt(in.get("callback_type")) == 1) openThread(user, in);
                else message(user, in);
                break;
            case 22:
            case 51: read(user, in, mt); break;
            case 30: typing(user, in); break;
            case 31: presence(user, in); break;
            case 42: apology(user, in); break;
            case 50: reveal(user, in); break;
            default: state.log("ws: unknown mt " + mt);
        }
    }

    private void ack(State.User user, String mid) {
        Map<String, Object> frame = user.unacked.remove(mid);
        if (frame == null) return;
        // a delivered chat message: tell its sender (21, rmid = the sender's nmid = the mid)
        if (State.toInt(frame.get("mt")) == 1) {
            State.Message m = state.messages.get(mid);
            if (m != null) deliver(m.from, map("mt", 21, "rmid", mid, "tid", m.tid));
        }
    }

    private void openThread(State.User user, Map<String, Object> in) {
        String lmid = State.str(in.get("local_message_id"));
        Map<String, Object> done = user.callbacks.get(lmid);
        if (done != null) { // a repeat: the same answer
            send(user, done);
            return;
        }
        State.User peer = state.userFor(State.str(in.get("to")));
        State.Thread thread = state.openThread(user, peer.phone);
        Map<String, Object> callback = map("mt", 10, "local_message_id", lmid, "callback_type",
                State.toInt(in.get("callback_type")), "tid", thread.tid,
                "local_session_id", State.str(in.get("local_session_id")));
        String text = State.str(in.get("t"));
        if (thread.blockedBy(peer)) {
            callback = map("mt", 14, "local_session_id", State.str(in.get("local_session_id")),
                    "local_message_id", lmid, "mid", state.newId());
        } else if (!text.isEmpty()) {
            State.Message m = state.store(thread, user, in);
            callback.put("nmid", m.mid);
            deliver(peer, messageFrame(m, true));
        }
        user.callbacks.put(lmid, callback);
        send(user, callback);
    }

    private void message(State.User user, Map<String, Object> in) {
        String lmid = State.str(in.get("local_message_id"));
        Map<String, Object> done = user.callbacks.get(lmid);
        if (done != null) {
            send(user, done);
            return;
        }
        State.Thread thread = state.threads.get(State.str(in.get("tid")));
        if (thread == null || !thread.has(user)) {
            send(user, map("ecode", 5, "msg", "no such thread", "local_message_id", lmid));
            return;
        }
        State.User peer = thread.other(user);
        Map<String, Object> callback;
        if (thread.blockedBy(peer)) {
            callback = map("mt", 12, "local_session_id", State.str(in.get("local_session_id")),
                    "local_message_id", lmid, "mid", state.newId());
        } else {
            State.Message m = state.store(thread, user, in);
            callback = map("mt", 10, "local_message_id", lmid, "nmid", m.mid);
            deliver(peer, messageFrame(m, false));
        }
        user.callbacks.put(lmid, callback);
        send(user, callback);
    }

    private Map<String, Object> messageFrame(State.Message m, boolean newThread) {
        Map<String, Object> out = map("mt", 1, "tid", m.tid, "mid", m.mid, "t", m.text,
                "created_at", m.createdAt, "nickname", m.from.nickname == null ? "" : m.from.nickname);
        if (newThread) out.put("new_thread", 1);
        out.putAll(m.media);
        return out;
    }

    private void read(State.User user, Map<String, Object> in, int mt) {
        String rmid = State.str(in.get("rmid"));
        State.Message m = state.messages.get(rmid);
        if (m != null && m.from != user) deliver(m.from, map("mt", mt, "rmid", rmid, "tid", m.tid));
    }

    private void typing(State.User user, Map<String, Object> in) {
        State.Thread thread = state.threads.get(State.str(in.get("tid")));
        if (thread != null && thread.has(user)) {
            push(thread.other(user), map("mt", 30, "tid", thread.tid, "status", State.toInt(in.get("status"))));
        }
    }

    private void presence(State.User user, Map<String, Object> in) {
        State.Thread thread = state.threads.get(State.str(in.get("tid")));
        if (thread != null && thread.has(user)) {
            send(user, map("mt", 32, "tid", thread.tid, "status", thread.other(user).link != null ? 1 : 0));
        }
    }

    private void apology(State.User user, Map<String, Object> in) {
        State.Thread thread = state.threads.get(State.str(in.get("tid")));
        if (thread == null || !thread.has(user)) return;
        State.User peer = thread.other(user);
        String mid = state.newId();
        send(user, map("mt", 10, "local_message_id", State.str(in.get("local_message_id")), "nmid", mid));
        if (thread.blockedBy(peer)) {
            deliver(peer, map("mt", 42, "tid", thread.tid, "mid", mid, "created_at", State.now()));
        }
    }

    private void reveal(State.User user, Map<String, Object> in) {
        State.Thread thread = state.threads.get(State.str(in.get("tid")));
        if (thread == null || !thread.has(user)) return;
        String mid = state.newId();
        user.nickname = State.str(in.get("name"));
        send(user, map("mt", 10, "local_message_id", State.str(in.get("local_message_id")), "nmid", mid));
        Map<String, Object> out = map("mt", 50, "tid", thread.tid, "mid", mid, "name", user.nickname,
                "revealer_phone", user.phone, "created_at", State.now());
        if (in.get("media_id") != null) out.put("media_id", State.str(in.get("media_id")));
        state.messages.put(mid, new State.Message(mid, thread.tid, user, "", State.now()));
        deliver(thread.other(user), out);
    }

    /** Block or unblock by REST: the blocked side is told with 40 / 41. */
    public synchronized void setBlocked(State.User user, String tid, boolean blocked) {
        State.Thread thread = state.threads.get(tid);
        if (thread == null || !thread.has(user)) throw new IllegalArgumentException("no such thread " + tid);
        thread.setBlockedBy(user, blocked);
        deliver(thread.other(user), map("mt", blocked ? 40 : 41, "tid", tid, "mid", state.newId(), "created_at", State.now()));
    }

    /** Sends a frame that must be acked: kept until the client acks its mid. */
    private void deliver(State.User to, Map<String, Object> frame) {
        if (State.str(frame.get("mid")).isEmpty()) frame.put("mid", state.newId());
        to.unacked.put(State.str(frame.get("mid")), frame);
        if (to.link != null) send(to, frame);
        else state.pushed(to, frame);
    }

    /** Sends a frame that is not acked and not kept (typing). */
    private void push(State.User to, Map<String, Object> frame) {
        if (to.link != null) send(to, frame);
    }

    private void send(State.User to, Map<String, Object> frame) {
        state.log("ws -> " + to.phone + " " + frame);
        if (to.link != null) to.link.send(pack(frame));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public byte[] pack(Map<String, Object> frame) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Packer packer = msgpack.createPacker(out);
            packer.writeMapBegin(frame.size());
            for (Map.Entry<String, Object> e : frame.entrySet()) {
                packer.write(e.getKey());
                Object v = e.getValue();
                if (v instanceof Integer) packer.write((int) (Integer) v);
                else if (v instanceof Long) packer.write((long) (Long) v);
                else if (v instanceof byte[]) packer.write((byte[]) v);
                else packer.write(String.valueOf(v));
            }
            packer.writeMapEnd();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Map<String, Object> unpack(byte[] bytes) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            Unpacker unpacker = msgpack.createUnpacker(new ByteArrayInputStream(bytes));
            Value value = unpacker.readValue();
            if (!value.isMapValue()) return out;
            for (Map.Entry<Value, Value> e : value.asMapValue().entrySet()) {
                Value v = e.getValue();
                Object o;
                if (v.isIntegerValue()) o = v.asIntegerValue().getLong();
                else if (v.isRawValue()) {
                    byte[] raw = v.asRawValue().getByteArray();
                    String key = e.getKey().asRawValue().getString();
                    o = key.equals("media_thumb") ? raw : new String(raw, StandardCharsets.UTF_8);
                } else if (v.isNilValue()) o = null;
                else o = v.toString();
                out.put(e.getKey().isRawValue() ? e.getKey().asRawValue().getString() : e.getKey().toString(), o);
            }
        } catch (IOException e) {
            state.log("ws: bad frame " + e);
        }
        return out;
    }

    List<String> online() {
        List<String> out = new ArrayList<>();
        for (State.User u : state.users.values()) if (u.link != null) out.add(u.phone);
        return out;
    }
}
