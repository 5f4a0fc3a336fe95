/*
 * Covers push notifications. inBackground launches the app and waits for the server log to show
 * its socket connect and then disconnect after Home. messageFromPeer has the peer send a message
 * and returns the push payload the server recorded, and deliver hands a JSON body to the app's GCM
 * listener service. Notifications are read through Robolectric's shadow of NotificationManager,
 * and a new Host with a fresh sign-in is set up before each test.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.service.gcm.core.BsGcmListenerService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

import standin.State;

/** A message for a user whose app is in the background comes as a push and shows a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String ME = "+15550001201", PEER = "+15550001202";
    private Host host;
    private ShadowNotificationManager notifications;

    @Before
    public void joinedUser() {
        host = new Host();
        TestServer.signIn(ME);
        notifications = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The app is started, its chat connects; then the user leaves it with Home and it disconnects. */
    private void inBackground() {
        State state = TestServer.get().state;
        // Only log lines after this index count, so connect and disconnect lines from earlier
        // sign-ins cannot end the waits early.
        int from = state.log.size();
        host.launch();
        TestServer.await(() -> state.log.subList(from, state.log.size()).contains("ws: " + ME + " connected"));
        host.home();
        TestServer.await(() -> state.log.subList(from, state.log.size()).contains("ws: " + ME + " disconnected"));
    }

    /** The peer opens a thread with a first message; the stand-in keeps the push it would send. */
    private Map<String, Object> messageFromPeer(Peer peer, String text) {
        State state = TestServer.get().state;
        // The first push recorded after this index is the one this message produced.
        int before = state.pushes.size();
        peer.send(Peer.frame("mt", 1, "callback_type", 1, "to", ME, "t", text, "local_message_id", "l-" + text, "local_session_id", "s1"));
        TestServer.await(() -> state.pushes.size() > before);
        return state.pushes.get(before);
    }

    /** Play Services delivers a push: the listener service started with the push's data. */
    private void deliver(String body) {
        // The extras named from and body are what the listener service reads; body holds the
        // push's JSON.
        host.app.startService(new Intent(host.app, BsGcmListenerService.class).putExtra("from", "sender").putExtra("body", body));
        host.pump();
    }

    @Test
    public void aPushInTheBackgroundShowsANotificationThatOpensTheChat() throws Exception {
        inBackground();
        Peer peer = Peer.join(TestServer.get(), PEER).connect();

        deliver(new JSONObject(messageFromPeer(peer, "hello there")).toString());
        // Chat pushes are posted under notification id 1.
        TestServer.await(() -> notifications.getNotification(1) != null);

        Notification shown = notifications.getNotification(1);
        assertEquals("hello there", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        shown.contentIntent.send();
        host.pump();
        assertEquals(ChatActivity.class, host.top().getClass());
        peer.close();
    }

    @Test
    public void aPushWhileTheAppIsInFrontIsDroppedUnlessMarkedForIt() throws Exception {
        host.launch();
        host.pump();
        // The app is in front, so this push must not show; the sleep gives any asynchronous
        // handling time to post one before the check.
        deliver("{\"mt\":1,\"tid\":\"77\",\"mid\":\"m1\",\"t\":\"seen in the app\"}");
        Thread.sleep(300);
        host.pump();
        assertTrue(notifications.getAllNotifications().isEmpty());

        // the flags of the chat protocol are numbers: such a body is read by the app's own parser
        deliver("{\"mt\":5,\"tid\":\"77\",\"mid\":\"m2\",\"bg_only\":0,\"t\":\"a friend joined\"}");
        TestServer.await(() -> !notifications.getAllNotifications().isEmpty());
        assertEquals("a friend joined", notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void severalPushesStackUnderOneCountThatOpensTheInbox() throws Exception {
        inBackground();
        Peer peer = Peer.join(TestServer.get(), PEER).connect();
        Map<String, Object> first = messageFromPeer(peer, "one");
        deliver(new JSONObject(first).toString());
        TestServer.await(() -> notifications.getNotification(1) != null);
        // Reusing the first message's tid sends the second message into the same thread, so both
        // pushes stack.
        peer.send(Peer.frame("mt", 1, "tid", first.get("tid"), "t", "two", "local_message_id", "l-two"));
        TestServer.await(() -> TestServer.get().state.pushes.size() > 1);
        deliver(new JSONObject(TestServer.get().state.pushes.get(TestServer.get().state.pushes.size() - 1)).toString());
        // The wait ends once the notification's text has changed to the count summary.
        TestServer.await(() -> notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("2"));

        Notification shown = notifications.getNotification(1);
        assertEquals(1, notifications.size());
        assertEquals("2 new messages", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        shown.contentIntent.send();
        host.pump();
        assertEquals(InboxActivity.class, host.top().getClass());
        // Read with a default of true, so false proves the extra was set to false.
        assertFalse(host.top().getIntent().getBooleanExtra(".EXTRA_SHOULD_OPEN_CAHT_ACTIVITY", true));
        peer.close();
    }

    @Test
    public void aRefreshedTokenReachesTheServer() {
        State.User me = TestServer.get().state.users.get(ME);
        // Play Services tells the app its token changed
        host.app.startService(new Intent(host.app, com.solberen.blindspot.service.gcm.core.MyInstanceIDListenerService.class));
        host.pump();
        String token = unnamed.PreferenceHelper.getGcmRegId(host.app);
        // The token is read once; the wait ends when the server's record for this user holds the
        // same value.
        TestServer.await(() -> token != null && token.equals(me.gcmToken));
    }
}
