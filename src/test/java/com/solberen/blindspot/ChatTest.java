/*
 * Tests the chat between the signed-in app and a scripted Peer over the test server's websocket.
 * Messages are checked three ways: frames the peer receives, rows of the app's messages table read
 * through rows, and texts on screen. Most tests start with openChatWithMember, which makes the
 * peer a synced contact so the chat opens without an invite. They then type through send and wait
 * with TestServer.await while pumping the Host. The cases covered are delivery and read statuses,
 * typing and presence, and duplicate frames. They also cover offline sending, texts arriving while
 * the app is stopped, copy and delete, paging of a long chat, the SMS invite, and reconnecting
 * with back-off.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.ContactActivity;
import com.solberen.blindspot.models.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.DatabaseHelper;

/** Text chat over the websocket between the app and a peer, both ways, with statuses. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Test
    public void textsGoBothWaysInOrderWithStatusesPresenceAndTyping() throws Exception {
        standin.Server server = TestServer.get();
        TestServer.signIn("+15550000101");
        Peer b = Peer.join(server, "972547650102").connect();
        Host host = new Host();
        openChatWithMember(host, b);
        Activity chat = host.top();
        EditText input = (EditText) chat.findViewById(R.id.input_field);

        // A text of only spaces is not sent: B's first two type 1 frames are the two real texts,
        // and the table ends up with only two status rows.
        send(host, input, "   ");
        send(host, input, "hello one");
        send(host, input, "hello two");
        Map<String, Object> m1 = b.await(1), m2 = b.await(1);
        assertEquals("hello one", m1.get("t"));
        assertEquals("hello two", m2.get("t"));
        Object tid = m1.get("tid");
        // delivered (B acked both), then read for the one B read
        TestServer.await(() -> { host.pump(); return rows(host, "message_status").equals(Arrays.asList("2", "2")); });
        // B's type 22 frame names the first text's mid in rmid, which turns only that row's status
        // to 3.
        b.send(Peer.frame("mt", 22, "tid", tid, "rmid", m1.get("mid")));
        TestServer.await(() -> { host.pump(); return rows(host, "message_status").equals(Arrays.asList("3", "2")); });

        // B's type 30 frame with status 1 makes the chat show "Typing…", which is checked below.
        b.send(Peer.frame("mt", 30, "tid", tid, "status", 1));
        b.send(Peer.frame("mt", 1, "tid", tid, "t", "hi back", "local_message_id", "b1", "local_session_id", tid));
        b.send(Peer.frame("mt", 1, "tid", tid, "t", "and again", "local_message_id", "b2", "local_session_id", tid));
        // nmid is the id the server gave B's first text, "hi back", in its type 10
        // acknowledgement. It is used later both for the app's read receipt and for the duplicate
        // frame.
        String sent = String.valueOf(b.await(10).get("nmid"));
        TestServer.await(() -> { host.pump(); return rows(host, "message_text").size() == 4; });
        assertEquals(Arrays.asList("hello one", "hello two", "hi back", "and again"), rows(host, "message_text"));
        // Captured while typing is still shown; the order check further down uses this same
        // snapshot.
        List<String> screen = Host.texts(chat);
        assertTrue(screen.toString(), screen.contains("Typing…"));
        // when B's typing times out the chat asks for B's presence: B is connected
        TestServer.await(() -> { host.pump(); return Host.texts(chat).contains(chat.getString(R.string.status_present)); });
        assertEquals(Arrays.asList("hello one", "hello two", "hi back", "and again"),
                screen.subList(screen.indexOf("hello one"), screen.indexOf("hello one") + 4));
        // the app tells B it read what it showed
        assertEquals(sent, String.valueOf(b.await(22).get("rmid")));

        // a frame delivered again (as the server does with one it holds unacked) is kept once, and
        // a new one batched with it (the same second) is kept too
        java.lang.reflect.Field link = standin.State.User.class.getDeclaredField("link");
        link.setAccessible(true);
        standin.ChatRelay.Link toA = (standin.ChatRelay.Link) link.get(server.state.users.get("+15550000101"));
        // Repeats "hi back" under its existing mid with created_at 0. The app must recognise the
        // mid and not store it again.
        toA.send(server.relay.pack(Peer.frame("mt", 1, "tid", tid, "mid", sent, "t", "hi back", "created_at", 0)));
        b.send(Peer.frame("mt", 1, "tid", tid, "t", "one more", "local_message_id", "b3", "local_session_id", tid));
        // and one delivered twice before the app stored it (the server resends what is unacked
        // when the app connects again) is shown once
        toA.send(server.relay.pack(Peer.frame("mt", 1, "tid", tid, "mid", String.valueOf(b.await(10).get("nmid")), "t", "one more")));
        // Runs the app for 3 seconds of uptime, since the test can only show that no extra copy
        // appears by waiting.
        long until = android.os.SystemClock.uptimeMillis() + 3000;
        TestServer.await(() -> { host.pump(); return android.os.SystemClock.uptimeMillis() > until; });
        assertEquals(Arrays.asList("hello one", "hello two", "hi back", "and again", "one more"), rows(host, "message_text"));
        assertEquals(Host.texts(chat).toString(), 1, java.util.Collections.frequency(Host.texts(chat), "hi back"));
        assertEquals(Host.texts(chat).toString(), 1, java.util.Collections.frequency(Host.texts(chat), "one more"));
    }

    @Test
    public void aTextWrittenOfflineGoesOutWhenTheNetworkReturns() throws Exception {
        standin.Server server = TestServer.get();
        TestServer.signIn("+15550000103");
        Peer b = Peer.join(server, "972547650104").connect();
        Host host = new Host();
        openChatWithMember(host, b);
        EditText input = (EditText) host.top().findViewById(R.id.input_field);
        send(host, input, "first");
        assertEquals("first", b.await(1).get("t"));
        TestServer.await(() -> { host.pump(); return rows(host, "message_status").equals(Arrays.asList("2")); });

        // With the network reported down, the typed text is still stored, but B gets nothing
        // within one second.
        network(host, false);
        send(host, input, "while offline");
        TestServer.await(() -> { host.pump(); return rows(host, "message_text").size() == 2; });
        assertEquals(null, b.received.poll(1, java.util.concurrent.TimeUnit.SECONDS));
        // Bringing the network back sends the held text. Both rows reach status 2, and B receives
        // it as a type 1 frame.
        network(host, true);
        TestServer.await(() -> { host.pump(); return rows(host, "message_status").equals(Arrays.asList("2", "2")); });
        assertEquals("while offline", b.await(1).get("t"));
    }

    @Test
    public void aTextSentWhileTheAppIsAwayArrivesWhenItReturns() throws Exception {
        standin.Server server = TestServer.get();
        TestServer.signIn("+15550000105");
        Peer b = Peer.join(server, "972547650106").connect();
        Host host = new Host();
        openChatWithMember(host, b);
        Activity chat = host.top();
        send(host, (EditText) chat.findViewById(R.id.input_field), "first");
        Object tid = b.await(1).get("tid");
        TestServer.await(() -> { host.pump(); return rows(host, "message_status").equals(Arrays.asList("2")); });

        // home: the chat stops, and the inbox under it was stopped when the chat covered it
        org.robolectric.android.controller.ActivityController<? extends Activity> front = host.activities.get(host.activities.size() - 1);
        // Only the outermost controller is paused and stopped, and the inbox at index 0 is stopped
        // too. Nothing in front is left running to pick up B's frame.
        host.activities.get(0).stop();
        front.pause().stop();
        host.pump();
        b.send(Peer.frame("mt", 1, "tid", tid, "t", "while away", "local_message_id", "b1", "local_session_id", tid));
        // B's type 10 acknowledgement shows the server accepted the text, yet the table still has
        // only the one row.
        b.await(10);
        assertEquals(0, rows(host, "message_text").size() - 1);
        // Resuming the chat fetches the held text, so the table and the screen both gain "while
        // away".
        front.restart().resume();
        TestServer.await(() -> { host.pump(); return rows(host, "message_text").size() == 2; });
        assertEquals(Arrays.asList("first", "while away"), rows(host, "message_text"));
        assertTrue(Host.texts(chat).contains("while away"));
    }

    @Test
    public void aLongPressCopiesAndDeletesAText() throws Exception {
        standin.Server server = TestServer.get();
        Host host = new Host();
        TestServer.signIn("972500000107");
        Peer b = Peer.join(server, "972547650108").connect();
        openChatWithMember(host, b);
        ChatActivity chat = (ChatActivity) host.top();
        EditText input = (EditText) chat.findViewById(R.id.input_field);
        send(host, input, "keep me");
        send(host, input, "drop me");
        TestServer.await(() -> { host.pump(); return rows(host, "message_status").equals(Arrays.asList("2", "2")); });

        // The copy action puts the bubble's exact text on the clipboard.
        act(host, chat, "keep me", R.id.action_copy);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) host.app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("keep me", clip.getPrimaryClip().getItemAt(0).getText().toString());

        act(host, chat, "drop me", R.id.action_delete);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> { host.pump(); return rows(host, "message_text").equals(Arrays.asList("keep me")); });
        assertFalse(Host.texts(chat).contains("drop me"));
    }

    @Test
    public void aLongChatShowsTwentyAndTheTopRowLoadsTheRest() throws Exception {
        standin.Server server = TestServer.get();
        TestServer.signIn("+15550000110");
        Peer b = Peer.join(server, "972547650111").connect();
        Host host = new Host();
        openChatWithMember(host, b);
        send(host, (EditText) host.top().findViewById(R.id.input_field), "m0");
        Object tid = b.await(1).get("tid");
        for (int i = 1; i < 25; i++) {
            // the server's times are whole seconds and a page ends at a time: the newest 20 come a second later
            if (i == 5) TestServer.await(() -> { host.pump(); return rows(host, "message_text").size() == 5; });
            // Sleeps until the wall-clock second changes. m5..m24 then carry later server times
            // than m0..m4, so the newest page of 20 ends cleanly at that boundary.
            if (i == 5) for (long s = System.currentTimeMillis() / 1000; s == System.currentTimeMillis() / 1000; ) Thread.sleep(20);
            b.send(Peer.frame("mt", 1, "tid", tid, "t", "m" + i, "local_message_id", "b" + i, "local_session_id", tid));
        }
        TestServer.await(() -> { host.pump(); return rows(host, "message_text").size() == 25; });

        host.top().finish();
        host.pump();
        // Clears messages held in memory, so reopening the chat has to page them from storage.
        unnamed.DataManager.getInstance().clearMessages(); // as in a new process: no messages in memory
        android.widget.ListView inbox = (android.widget.ListView) host.top().findViewById(R.id.list);
        // The chat was finished, leaving the inbox in front; its first row reopens the same chat.
        inbox.performItemClick(inbox.getChildAt(0), 0, inbox.getAdapter().getItemId(0));
        TestServer.await(() -> { host.pump(); return host.top() instanceof ChatActivity && ((ChatActivity) host.top()).adapter.getMessageAt(1) != null; });
        ChatActivity chat = (ChatActivity) host.top();
        // 20 messages plus the loader row at position 0 make 21. The wait above needed position 1
        // to hold a message.
        assertEquals(21, chat.adapter.getItemCount()); // the loader row, then the newest 20
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) chat.findViewById(R.id.chat_recycler);
        list.scrollToPosition(0);
        host.pump();
        android.view.View top = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(chat.getString(R.string.load_earlier), ((android.widget.TextView) ((android.view.ViewGroup) top).getChildAt(0)).getText().toString());
        // Tapping the loader fetches the five older messages. The count becomes 25, so the loader
        // row is no longer counted.
        top.performClick();
        TestServer.await(() -> { host.pump(); return chat.adapter.getItemCount() == 25; });
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 0; i < 25; i++) shown.add(chat.adapter.getMessageAt(i).text);
        // Adding the 25 texts to a set shows none was loaded twice, since a duplicate would shrink
        // the set below 25.
        assertEquals(25, shown.size()); // every message once, none twice
    }

    @Test
    public void aContactWhoIsNoMemberIsOfferedAnSmsInvite() throws Exception {
        TestServer.signIn("972500000112");
        Host host = new Host();
        // The temp session's number is not a member, so opening the chat shows the invite dialog
        // with the contact's name in its message.
        ActivityNavigator.openChat(host.launch(), Session.createTempSession("972547650113", "Dee", null), null, false);
        host.pump();
        android.support.v7.app.AlertDialog invite = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(String.format(host.app.getString(R.string.invite_message), "Dee"),
                ((android.widget.TextView) invite.findViewById(android.R.id.message)).getText().toString());
        invite.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        // The positive button starts an SMS intent addressed to the number with the
        // invite_reminder text as its body; host.external holds intents sent outside the app.
        android.content.Intent sms = host.external.get(host.external.size() - 1);
        assertEquals(android.net.Uri.parse("sms:972547650113"), sms.getData());
        assertEquals(host.app.getString(R.string.invite_reminder), sms.getStringExtra("sms_body"));
    }

    @Test
    public void aDroppedConnectionIsRetriedWithBackOffUntilTheServerIsBack() throws Exception {
        standin.Server server = TestServer.get();
        String me = "+15550000114";
        TestServer.signIn(me);
        Host host = new Host();
        host.launch();
        // The port is kept so the server can be started again at the same address the app retries.
        int port = java.net.URI.create(server.address()).getPort();
        TestServer.await(() -> { host.pump(); return server.state.log.contains("ws: " + me + " connected"); });
        // the server is away for two seconds: the first retries find nobody there
        server.stop();
        long until = android.os.SystemClock.uptimeMillis() + 2000;
        TestServer.await(() -> { host.pump(); return android.os.SystemClock.uptimeMillis() > until; });
        int down = server.state.log.size();
        server.start(port);
        // lastIndexOf at or after down proves a new connection after the restart, not the earlier
        // one.
        TestServer.await(() -> { host.pump(); return server.state.log.lastIndexOf("ws: " + me + " connected") >= down; });
        // away for longer than the retries last, it is tried again a minute after the last one
        server.stop();
        // 40 rounds of 500 ms idle on the main looper run 20 seconds of looper time with the
        // server down. The real sleeps let the app's failed attempts finish between rounds.
        for (int i = 0; i < 40; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            host.pump();
            Thread.sleep(50);
        }
        int later = server.state.log.size();
        server.start(port);
        // After the restart the looper is advanced a full minute, the delay of the next attempt
        // after the retries stop, and a new connection is then expected.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        TestServer.await(() -> { host.pump(); return server.state.log.lastIndexOf("ws: " + me + " connected") >= later; });
    }

    /**
     * B is in the phone's contacts and the contacts sync (as after joining) marks it a member; the
     * chat opens as the contacts screen opens it for that contact, and offers no invite.
     */
    static void openChatWithMember(Host host, Peer b) {
        // Installs the fake contacts provider from ContactsTest. The contact is stored with a
        // leading "+", while the contacts table is queried by the peer's number without it.
        org.robolectric.Robolectric.setupContentProvider(ContactsTest.PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        android.content.ContentValues contact = new android.content.ContentValues();
        contact.put(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Bee");
        contact.put(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, "+" + b.phone);
        host.app.getContentResolver().insert(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        com.solberen.blindspot.service.ContactsIntentService.startSyncContacts(host.app, true);
        Activity inbox = host.launch();
        // The wait ends when the sync has stored exactly one row for the number with
        // is_blindspot_user set to 1.
        TestServer.await(() -> { host.pump(); return android.database.DatabaseUtils.longForQuery(DatabaseHelper.getInstance(host.app).getReadableDatabase(),
                "SELECT count(*) FROM contacts WHERE number = ? AND is_blindspot_user = 1", new String[]{b.phone}) == 1; });
        ActivityNavigator.openChat(inbox, Session.createTempSession(b.phone, "Bee", null), null, false);
        host.pump();
        // No dialog means no invite was offered, because the contact is now a member.
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** Long-presses the bubble showing the text, then taps the action mode's item. */
    static void act(Host host, ChatActivity chat, String text, int item) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) chat.findViewById(R.id.chat_recycler);
        // Only views currently attached to the RecyclerView are searched, so the text must be on
        // screen. Every matching bubble gets a long-press.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof unnamed.ChatMessageViewHolder && shows(list.getChildAt(i), text))
                ((unnamed.ChatMessageViewHolder) holder).bubbleContainer.performLongClick();
        }
        host.pump();
        // The long-press opens the chat's action mode; the item is triggered through its menu, not
        // by a view click.
        chat.actionMode.getMenu().performIdentifierAction(item, 0);
        host.pump();
    }

    private static boolean shows(android.view.View v, String text) {
        // Depth-first search of the view tree for a TextView whose text equals the given one
        // exactly.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static void network(Host host, boolean up) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) host.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Reports a Wi-Fi network, connected and available when up is true, disconnected and
        // unavailable otherwise. The broadcast then makes the app read it.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                up ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, up));
        host.app.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        host.pump();
    }

    static void send(Host host, EditText input, String text) {
        input.setText(text);
        // IME_ACTION_DONE submits the field, the same as pressing the keyboard's action key.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.pump();
    }

    static List<String> rows(Host host, String column) {
        List<String> out = new ArrayList<>();
        // Messages with empty text are left out, and rows are returned in _id order. column is
        // pasted into the SQL, so callers pass fixed column names.
        try (Cursor c = DatabaseHelper.getInstance(host.app).getReadableDatabase()
                .rawQuery("SELECT " + column + " FROM messages WHERE message_text != '' ORDER BY _id", null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }
}
