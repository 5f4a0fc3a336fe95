package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.ContactActivity;
import com.solberen.blindspot.models.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityNavigator;

/** A message forwarded from the chat's long press, or a photo from the full-screen view, reaches a picked contact. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {
    @Test
    public void aTextFromTheChatAndAPhotoFromFullScreenReachThePickedContact() throws Exception {
        standin.Server server = TestServer.get();
        Host host = new Host();
        TestServer.signIn("972500000207");
        Peer b = Peer.join(server, "972547650208").connect(), c = Peer.join(server, "972547650209").connect();
        phoneBook(host, "Cee", "054-765-0209");
        ActivityNavigator.openChat(host.launch(), Session.createTempSession(b.phone, "Bee", null), null, false);
        host.pump();
        ChatActivity chat = (ChatActivity) host.top();
        ChatTest.send(host, (EditText) chat.findViewById(R.id.input_field), "pass it on");
        TestServer.await(() -> { host.pump(); return ChatTest.rows(host, "message_status").equals(java.util.Arrays.asList("2")); });

        ChatTest.act(host, chat, "pass it on", R.id.action_forward);
        pick(host, "Cee");
        java.util.Map<String, Object> got = next(host, c, 1);
        assertEquals("pass it on", got.get("t"));
        // turned sideways, C's chat is made again from its saved state: nothing is sent again
        host.activities.get(host.activities.size() - 1).recreate();
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) host.pump();
        assertTrue(c.received.stream().noneMatch(f -> ((Number) f.get("mt")).intValue() == 1));
        assertEquals(1, java.util.Collections.frequency(Host.texts(host.top()), "pass it on"));

        // the forward left B's chat for C's; back in B's chat (as from the inbox), B sends a photo,
        // and the full-screen view's menu forwards it to C with the same media id
        Session withB = chat.session;
        host.top().onBackPressed();
        host.pump();
        ActivityNavigator.openChat(host.top(), withB, null, false);
        host.pump();
        assertEquals(ChatActivity.class, host.top().getClass());
        Object tid = b.await(1).get("tid");
        TestServer.get().state.objects.put("media/7201.jpg", java.nio.file.Files.readAllBytes(PhotoTest.writePhoto("fw.jpg").toPath()));
        b.send(Peer.frame("mt", 1, "tid", tid, "local_message_id", "b-1", "t", "",
                "media_id", "7201", "media_type", 2, "media_dim", "400*300", "media_dur", 0, "media_size", 3));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) host.top().findViewById(R.id.chat_recycler);
        // the photo opens once its row has it downloaded (the file is written before the row learns it)
        TestServer.await(() -> { host.pump(); Object last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            return last instanceof unnamed.MediaViewHolder && ((unnamed.MediaViewHolder) last).message.mediaData.syncStatus == 3; });
        ((unnamed.MediaViewHolder) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1)).bubbleContainer.performClick();
        host.pump();
        android.app.Activity full = host.top();
        TestServer.await(() -> { host.pump(); return Host.texts(full).contains("1 of 1"); });
        full.findViewById(R.id.menuButton).performClick();
        full.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(0) {
            @Override public CharSequence getTitle() { return full.getString(R.string.forward); } });
        pick(host, "Cee");
        java.util.Map<String, Object> photo = next(host, c, 1);
        assertEquals("7201", String.valueOf(photo.get("media_id")));
        assertEquals(got.get("tid"), photo.get("tid"));
    }

    /** The peer's next frame of this type, while the app runs. */
    static java.util.Map<String, Object> next(Host host, Peer peer, int mt) throws Exception {
        TestServer.await(() -> { host.pump(); return peer.received.stream().anyMatch(f -> ((Number) f.get("mt")).intValue() == mt); });
        return peer.await(mt);
    }

    /** The phone's contacts hold this one, and the app has synced them with the server. */
    static void phoneBook(Host host, String name, String number) {
        unnamed.PreferenceHelper.putString2(host.app, "COUNTRY_CODE", "972");
        org.robolectric.Robolectric.setupContentProvider(ContactsTest.PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        v.put(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        host.app.getContentResolver().insert(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
        com.solberen.blindspot.service.ContactsIntentService.startSyncContacts(host.app, true);
    }

    /** On the picker the forward opened: search as soon as the list shows, type the name, tap the one result. */
    static void pick(Host host, String name) {
        host.pump();
        ContactActivity contacts = (ContactActivity) host.top();
        assertTrue(contacts.getIntent().hasExtra("bs_message"));
        TestServer.await(() -> { host.pump(); return ContactActivity.getContactAdapter(contacts).getCursor() != null; });
        ContactActivity.getNoResultsView(contacts).performClick();
        ContactActivity.getSearchEditText(contacts).setText(name);
        TestServer.await(() -> { host.pump(); unnamed.AlphabetCursorAdapter a = ContactActivity.getContactAdapter(contacts);
            return a.getCursor() != null && a.getCount() == 1 && ContactActivity.getSearchListView(contacts).getOnItemClickListener() != null; });
        ContactActivity.getSearchListView(contacts).performItemClick(null, 0, 0);
    }
}
