/*
 * Drives blocking through the chat's UI, with the app as A and a scripted Peer as B. Each step is
 * checked on both sides: lines in the test server's log, frame types B receives, and the chat
 * session's blockStatus. chatWithB returns only once the chat's session holds the server's thread
 * id, which B's later frames must carry. logged and toggleBlock pump the app's main looper inside
 * their waits, because the app reacts only while it is pumped.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Switch;

import com.solberen.blindspot.activities.BlockActivity;
import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.models.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Block from the chat's header, the blocked side's refusal and apology, unblock. The app is A;
 * B is a scripted peer.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {
    static final String A = "+972501111111", B = "+972502222222";

    /** A (the app) opens the chat with B and says hello; returns the chat once the thread is known. */
    static Activity chatWithB(Host host, Peer b) throws Exception {
        TestServer.signIn(A);
        Bundle extras = new Bundle();
        extras.putBoolean(".EXTRA_SHOULD_OPEN_CAHT_ACTIVITY", true);
        extras.putParcelable("EXTRA_CONTACT_DATA", new Contact(B, "Bob", null, null));
        Activity chat = host.launch(extras);
        // A's websocket must be up before the text is sent, so the first message goes out over it.
        TestServer.await(() -> { host.pump(); return TestServer.get().state.log.contains("ws: " + A + " connected"); });
        ((EditText) chat.findViewById(R.id.input_field)).setText("hi bob");
        chat.findViewById(R.id.scroll_button).performClick();
        // The text leaves A as a type 1 frame for B, and B reads the thread id from it.
        logged(host, "ws -> " + B + " {mt=1");
        String tid = (String) b.await(1).get("tid");
        // The chat learns its thread id only from the server's answer. Until then serverId differs
        // from the tid B saw.
        TestServer.await(() -> { host.pump(); return tid.equals(ChatActivity.getSession((ChatActivity) chat).serverId); });
        return chat;
    }

    /** Runs the app until the stand-in's log has a line starting so. */
    static void logged(Host host, String start) {
        standin.State state = TestServer.get().state;
        TestServer.await(() -> {
            host.pump();
            synchronized (state) { // the server's threads append to its log
                return state.log.stream().anyMatch(l -> l.startsWith(start));
            }
        });
    }

    static void toggleBlock(Host host, Activity chat) {
        chat.findViewById(R.id.header_container).performClick();
        host.pump();
        Activity block = host.top();
        assertEquals(BlockActivity.class, block.getClass());
        // The switch is found by position, as the first child of the first child of the content
        // view. A change to that layout breaks this lookup.
        Switch toggle = (Switch) ((android.view.ViewGroup) ((android.view.ViewGroup) block.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        toggle.performClick();
        // Toggling closes the block screen; the wait ends when the chat is in front again.
        TestServer.await(() -> { host.pump(); return host.top() == chat; });
    }

    @Test
    public void blockRefusesApologyArrivesUnblockResumes() throws Exception {
        Peer b = Peer.join(TestServer.get(), B).connect();
        Host host = new Host();
        Activity chat = chatWithB(host, b);
        String tid = ChatActivity.getSession((ChatActivity) chat).serverId;

        toggleBlock(host, chat);
        logged(host, "ws -> " + B + " {mt=40");
        b.await(40);
        // Once the block frame, type 40, has reached B, the session's blockStatus becomes 1.
        TestServer.await(() -> { host.pump(); return ChatActivity.getSession((ChatActivity) chat).blockStatus == 1; });

        // While A blocks B, B's text is answered to B with a type 12 frame.
        b.send(Peer.frame("mt", 1, "tid", tid, "t", "why?", "local_message_id", "b2", "local_session_id", "bs"));
        b.await(12);

        // B's type 42 frame is relayed to A, and the chat shows it as the apology text.
        b.send(Peer.frame("mt", 42, "tid", tid, "local_message_id", "b3", "local_session_id", "bs"));
        logged(host, "ws -> " + A + " {mt=42");
        // A sees the apology in the chat
        TestServer.await(() -> { host.pump(); return Host.texts(chat).contains(chat.getString(R.string.apologize_message_receiver)); });
        toggleBlock(host, chat);
        logged(host, "ws -> " + B + " {mt=41");
        b.await(41);
        // Unblocking sends type 41 to B and sets blockStatus back to 0. B's next text is then
        // acknowledged to B with type 10 and relayed to A in the same thread.
        assertEquals(0, ChatActivity.getSession((ChatActivity) chat).blockStatus);
        b.send(Peer.frame("mt", 1, "tid", tid, "t", "thanks", "local_message_id", "b4", "local_session_id", "bs"));
        b.await(10);
        logged(host, "ws -> " + A + " {mt=1, tid=" + tid);
    }
}
