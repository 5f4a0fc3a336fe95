/*
 * Exercises the inbox through the running app: listing and ordering of sessions with unread
 * counts, search mode, block, unblock and delete of checked chats, the overflow menu's items and
 * the rate prompt. Most tests build their state with inboxWithChat, which runs a first launch,
 * signs in, joins a Peer as the other user, has it open a chat and waits for two rows, the intro
 * and that chat. settle is the shared wait: it moves the main looper 100 ms at a time and pumps
 * the Host until a condition holds or ten seconds of real time pass. peer and tid are set by
 * inboxWithChat, and the After method disconnects the peer's socket.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.activities.RateActivity;
import com.solberen.blindspot.activities.WebViewActivity;
import com.solberen.blindspot.models.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import unnamed.PreferenceHelper;
import unnamed.ViewUtils;

/** The inbox of chats, its search, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    private static final String ME = "+15550001111";
    /**
     * Set only by inboxWithChat; it stays null in tests that build no chat, hence the null check
     * in close.
     */
    private Peer peer;
    /**
     * The chat's thread id, taken from the frame the peer receives after its first message; later
     * peer frames use it to post into the same chat.
     */
    private String tid;

    @After
    public void close() {
        if (peer != null) peer.close();
    }

    /** Runs the app (looper clock, services, activities) until the condition holds. */
    private static void settle(Host host, Callable<Boolean> until) throws Exception {
        // The deadline is real time, since the looper clock is the thing the loop moves forward.
        long end = System.currentTimeMillis() + 10000;
        while (!until.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            host.pump();
            // A short real sleep gives the app's and the server's own threads time to progress
            // between pumps.
            Thread.sleep(10);
        }
    }

    private static ListView list(Host host) {
        return (ListView) host.top().findViewById(R.id.list);
    }

    /**
     * A first run (the tutorial leaves the intro session), the join, and a peer's new chat. Each
     * test joins as its own user: the app's connections of earlier tests live on in this JVM.
     */
    private Host inboxWithChat(String me, String peerPhone) throws Exception {
        Host first = new Host();
        first.launch();
        settle(first, () -> true);
        // The sign-in comes only after the first launch; the peer then joins, and connect returns
        // once its socket has received an mt 3 frame.
        TestServer.signIn(me);
        peer = Peer.join(TestServer.get(), peerPhone).connect();
        Host host = new Host();
        host.launch();
        // This mt 1 frame has a "to" and no tid, so it opens a new chat with the signed-in user;
        // the peer phone is appended to the local ids so each test's ids differ.
        peer.send(Peer.frame("mt", 1, "callback_type", 1, "to", me, "t", "hello", "local_message_id", "p1" + peerPhone,
                "local_session_id", "ps" + peerPhone));
        // await(10) drops other frames until one with mt 10 arrives; its tid names the new chat.
        tid = String.valueOf(peer.await(10).get("tid"));
        // Two rows: the intro session and the peer's chat.
        settle(host, () -> list(host).getAdapter().getCount() == 2);
        return host;
    }

    /**
     * Sums unreadMessageCount over every row; with the intro at 2 and the chat at 2, the first
     * test waits for 4.
     */
    private static int unread(ListView list) {
        int sum = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) sum += ((Session) list.getAdapter().getItem(i)).unreadMessageCount;
        return sum;
    }

    @Test
    public void listsTheIntroAndIncomingChatsNewestFirstWithUnreadCountsAndOpensAChat() throws Exception {
        Host host = inboxWithChat(ME, "+15550002222");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the inbox counts as seen
        peer.send(Peer.frame("mt", 1, "tid", tid, "t", "still there?", "local_message_id", "p2"));
        peer.await(10);
        // After the second peer message the chat has 2 unread and the intro 2, so the sum is 4,
        // the value the badge must show.
        settle(host, () -> unread(list(host)) == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the throttled reload event
        host.pump();
        InboxActivity inbox = (InboxActivity) host.top();
        ListView list = list(host);
        Session chat = (Session) list.getAdapter().getItem(0);
        Session intro = (Session) list.getAdapter().getItem(1);
        assertTrue(intro.isBlindspotSession());
        assertEquals(2, chat.unreadMessageCount);
        assertEquals(2, intro.unreadMessageCount);
        assertEquals("4", ((TextView) inbox.findViewById(R.id.badge)).getText().toString());
        // a chat a month older still sorts after the newer one
        long kept = intro.lastUpdate;
        // The intro is set 30 days older than the chat; compare(chat, intro) < 0 means the chat
        // sorts first, and the old value is put back so the rest of the test sees the real one.
        intro.lastUpdate = chat.lastUpdate - java.util.concurrent.TimeUnit.DAYS.toMillis(30);
        assertTrue(InboxActivity.getSessionsAdapter(inbox).sessionOrder.compare(chat, intro) < 0);
        intro.lastUpdate = kept;

        // Clicking row 0 opens the chat screen, whose "bs_session" extra must carry the same
        // localId.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        settle(host, () -> host.top() instanceof ChatActivity);
        Session opened = host.top().getIntent().getParcelableExtra("bs_session");
        assertEquals(chat.localId, opened.localId);
        assertEquals(0, chat.unreadMessageCount); // read on opening
    }

    @Test
    public void searchNarrowsTheListClearRestoresItAndNoMatchShowsTheEmptyView() throws Exception {
        // Each test joins with its own numbers, as the note on inboxWithChat requires.
        Host host = inboxWithChat("+15550001112", "+15550003333");
        InboxActivity inbox = (InboxActivity) host.top();
        // A click on the empty view turns on search mode, as the assert checks.
        inbox.findViewById(R.id.emptyView).performClick();
        assertTrue(inbox.isSearchMode);
        EditText field = (EditText) inbox.findViewById(R.id.inboxSearchEditText);
        // The loading view is the one that shows when a search has no match.
        View noResults = inbox.findViewById(R.id.loadingView);

        // "anon" must match only the peer's chat, not the intro session.
        field.setText("anon");
        settle(host, () -> list(host).getAdapter().getCount() == 1);
        assertFalse(((Session) list(host).getAdapter().getItem(0)).isBlindspotSession());

        inbox.findViewById(R.id.search).performClick(); // clears the field
        settle(host, () -> list(host).getAdapter().getCount() == 2);
        assertEquals("", field.getText().toString());

        field.setText("zzz");
        // "zzz" matches nothing: no rows and the no-results view shows.
        settle(host, () -> list(host).getAdapter().getCount() == 0 && noResults.getVisibility() == View.VISIBLE);

        // Back leaves search mode, brings back both rows and sets the no-results view to
        // INVISIBLE.
        inbox.onBackPressed();
        settle(host, () -> list(host).getAdapter().getCount() == 2);
        assertFalse(inbox.isSearchMode);
        assertEquals(View.INVISIBLE, noResults.getVisibility());
    }

    private static String rowName(ListView list, int position) {
        // Builds a fresh row from the adapter instead of reading an on-screen child, so the text
        // follows the session's current state.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.earning_amount)).getText().toString();
    }

    @Test
    public void checkedChatsAreBlockedAndUnblockedAtTheServerAndDeletedAfterTheConfirm() throws Exception {
        Host host = inboxWithChat("+15550001113", "+15550004444");
        ListView list = list(host);
        View decor = host.top().getWindow().getDecorView();
        // The intro may sort first or second, so its index is found and the chat takes the other
        // one.
        int intro = ((Session) list.getAdapter().getItem(0)).isBlindspotSession() ? 0 : 1;
        int chat = 1 - intro;
        list.setItemChecked(intro, true); // no block for the intro
        // The delete action in the decor view shows that the selection mode is open.
        settle(host, () -> decor.findViewById(R.id.action_delete) != null);
        // With only the intro checked, the block action is absent or hidden; visibility reads both
        // as GONE.
        assertEquals(View.GONE, visibility(decor, R.id.action_block));
        list.setItemChecked(chat, true);
        list.setItemChecked(intro, false); // the block takes the chat, not the unchecked intro
        settle(host, () -> visibility(decor, R.id.action_block) == View.VISIBLE);
        decor.findViewById(R.id.action_block).performClick();
        // The block click shows a progress dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing()); // until the server answers
        // The block reaches the peer as a frame with mt 40.
        assertEquals(40, ((Number) peer.await(40).get("mt")).intValue());
        // The row turns blocked, the progress dialog closes and the row name reads "Blocked
        // contact".
        settle(host, () -> ((Session) list.getAdapter().getItem(chat)).isBlocked());
        assertFalse(progress.isShowing());
        assertEquals("Blocked contact", rowName(list, chat));

        // Checking the blocked chat and clicking block again unblocks it; the peer then receives
        // mt 41.
        list.setItemChecked(chat, true);
        settle(host, () -> visibility(decor, R.id.action_block) == View.VISIBLE);
        decor.findViewById(R.id.action_block).performClick();
        peer.await(41);
        settle(host, () -> !((Session) list.getAdapter().getItem(chat)).isBlocked());

        list.setItemChecked(chat, true);
        settle(host, () -> decor.findViewById(R.id.action_delete) != null);
        // Delete asks for confirmation; the positive button removes the chat, leaving only the
        // intro row.
        decor.findViewById(R.id.action_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(host, () -> list.getAdapter().getCount() == 1);
        assertTrue(((Session) list.getAdapter().getItem(0)).isBlindspotSession());
    }

    private static int visibility(View root, int id) {
        // An absent view counts as GONE, so a missing menu item and a hidden one read the same.
        View v = root.findViewById(id);
        return v == null ? View.GONE : v.getVisibility();
    }

    /** Taps the item of the toolbar's overflow popup that shows the given title. */
    private static void overflow(Host host, String title) {
        // The click opens the popup; idling the main looper lets it show before its list is
        // searched.
        host.top().findViewById(R.id.overflow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = listIn(shadowOf(host.app).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // getTitle returns a CharSequence, so it is turned into a String before comparing with
            // the title.
            if (title.equals(String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(null, i, i);
                host.pump();
                return;
            }
        }
        // No item carries the title: the test fails here.
        throw new AssertionError("no item " + title);
    }

    /**
     * Depth-first search returning the first ListView under v, or null if there is none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void overflowSharesMailsFeedbackAndOpensTheTermsAndPrivacyPages() throws Exception {
        // Uses the shared user with no peer and no chat.
        TestServer.signIn(ME);
        Host host = new Host();
        host.launch();
        android.content.Context c = host.app;
        overflow(host, c.getString(R.string.tell_friend));
        // host.external records intents that leave the app; share and mail are wrapped, so the
        // real intent is in EXTRA_INTENT, and indexes 0 and 1 follow the order of the taps.
        Intent share = host.external.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(c.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));
        overflow(host, c.getString(R.string.feedback));
        Intent mail = host.external.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        // The mail subject carries the signed-in phone.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(ME));
        overflow(host, c.getString(R.string.terms_of_use_title));
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertEquals("http://messenger.example/tou.html", host.top().getIntent().getStringExtra(".EXTRA_URI"));
        // Back to the inbox, whose toolbar holds the overflow for the next tap.
        host.top().onBackPressed();
        host.pump();
        overflow(host, c.getString(R.string.privacy_policy_title));
        assertEquals("http://messenger.example/pp.html", host.top().getIntent().getStringExtra(".EXTRA_URI"));
    }

    /**
     * Stores the current app version under the rate version key, writes the login count only when
     * it is not negative, and sets the join time joinedAgo ms before now; then returns the class
     * of the screen a new launch puts in front.
     */
    private static Class<?> launchFront(int loginCount, long joinedAgo) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        PreferenceHelper.putInt2(app, "RATE_LAST_MAJOR_VERSION", ViewUtils.getAppVersion(app));
        if (loginCount >= 0) PreferenceHelper.putInt2(app, "LOGIN_COUNT", loginCount);
        PreferenceHelper.putLong2(app, "JOIN_TIME_MILLIS", System.currentTimeMillis() - joinedAgo);
        return new Host().launch().getClass();
    }

    @Test
    public void ratePromptComesOnceAfterTheLoginCountAndTheInterval() {
        TestServer.signIn(ME);
        // 3 × 24 × 3600 × 1000 = 259,200,000 ms.
        long threeDays = 3L * 24 * 3600 * 1000;
        // The four launches share preferences and run in order: the -1 calls keep whatever login
        // count the previous launch left, so the last two results depend on the ones before them.
        assertEquals(InboxActivity.class, launchFront(5, 0));          // joined just now
        assertEquals(InboxActivity.class, launchFront(2, threeDays));  // third login not reached
        assertEquals(RateActivity.class, launchFront(-1, threeDays));  // the third login
        assertEquals(InboxActivity.class, launchFront(-1, threeDays)); // shown once for this version
    }
}
