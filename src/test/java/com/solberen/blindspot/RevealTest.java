/*
 * Checks the reveal feature in both directions, with a connected Peer on the test server. In the
 * sending test, the chat's attach menu opens RevealActivity. The user takes a photo through a
 * camera intent answered by the test, crops it in EditPhotoActivity and submits. The upload must
 * land on the server and the peer must get an mt 50 frame with the name and media id. In the
 * receiving test the peer sends a message and then an mt 50 frame. Opening it must show the name,
 * number and photo and send an mt 51 frame back. Both tests use attachOptions to read the attach
 * menu.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.solberen.blindspot.activities.RevealActivity;
import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;
import com.solberen.blindspot.models.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import unnamed.ActivityNavigator;

/** Reveal: name and a camera photo, cropped, uploaded, sent to the peer as mt 50. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RevealTest {
    @Test
    public void revealSendsNameAndPhoto() throws Exception {
        TestServer.signIn("+15550100021");
        Peer peer = Peer.join(TestServer.get(), "+15550100022").connect();
        // Registers a camera activity for ACTION_IMAGE_CAPTURE so the app's capture intent
        // resolves to something.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The MediaStore content provider from PhotoTest backs the output Uri that the camera
        // intent carries.
        org.robolectric.Robolectric.setupContentProvider(PhotoTest.Media.class, MediaStore.AUTHORITY);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // an SD card
        Host host = new Host();
        ActivityNavigator.openChat(host.launch(), Session.createTempSession(peer.phone, "Peer", null), null, false);
        host.pump();
        Activity chat = host.top();
        // Sends a first message so the chat is ongoing; the peer then waits for its mt 1 frame.
        ChatTest.send(host, (android.widget.EditText) chat.findViewById(R.id.input_field), "guess who");
        peer.await(1);
        // an ongoing anonymous chat offers the reveal among the attach options
        assertEquals("Reveal yourself", attachOptions(host, chat).get(5));
        // attachOptions left the menu open, so its item 5 (the reveal row checked above) is
        // clicked.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(5);
        host.pump();
        final Activity reveal = host.top();
        assertEquals(RevealActivity.class, reveal.getClass());
        ((android.widget.EditText) reveal.findViewById(R.id.reveal_message)).setText("Ann");
        reveal.findViewById(R.id.reveal_profile_pic).performClick();
        host.pump();
        // Item 0 of the photo chooser is the camera, as the capture intent checked below confirms.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        host.pump();
        Intent capture = host.external.get(host.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Writes a real JPEG into the Uri passed in EXTRA_OUTPUT, just as a camera app would
        // before returning.
        android.net.Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream o = host.app.getContentResolver().openOutputStream(out)) {
            o.write(java.nio.file.Files.readAllBytes(PhotoTest.writePhoto("me.jpg").toPath()));
        }
        // Returns RESULT_OK to the activity that started the capture, which opens the photo
        // editor.
        host.answer(capture, Activity.RESULT_OK, new Intent());
        final Activity edit = host.top();
        assertEquals(EditPhotoActivity.class, edit.getClass());
        // Waits for the editor to decode the photo before sending, so the send acts on a loaded
        // image.
        PhotoTest.until(host, () -> ((android.widget.ImageView) edit.findViewById(R.id.image_wrapper)).getDrawable() != null);
        edit.findViewById(R.id.bottom_bar_send_msg).performClick();
        PhotoTest.until(host, () -> host.top() == reveal);
        // Records the object count first, so the upload shows up as growth in the server's store.
        int objects = TestServer.get().state.objects.size();
        // The action bar's right icon submits the name and photo.
        reveal.findViewById(R.id.action_bar_right_icon).performClick();
        host.pump();
        PhotoTest.until(host, () -> TestServer.get().state.objects.size() > objects);
        // Frames without an mt count as -1, so they never match 50.
        PhotoTest.until(host, () -> peer.received.stream().anyMatch(f -> Integer.valueOf(50).equals(((Number) f.getOrDefault("mt", -1)).intValue())));
        Map<String, Object> got = peer.await(50);
        assertEquals("Ann", got.get("name"));
        // The upload is stored under media/ with the frame's media_id and a .jpg suffix.
        assertEquals(true, TestServer.get().state.objects.containsKey("media/" + got.get("media_id") + ".jpg"));
        // once revealed, the chat no longer offers it
        assertEquals(false, attachOptions(host, chat).contains("Reveal yourself"));
    }

    /** Taps the chat's attach icon and reads the options it lists. */
    static java.util.List<String> attachOptions(Host host, Activity chat) {
        // The send button opens the attach options as an AlertDialog list.
        chat.findViewById(R.id.send_button).performClick();
        host.pump();
        android.widget.ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        java.util.List<String> out = new java.util.ArrayList<>();
        // Each adapter item is turned into text with String.valueOf, so the list holds the labels
        // as shown.
        for (int i = 0; i < options.getAdapter().getCount(); i++) out.add(String.valueOf(options.getAdapter().getItem(i)));
        return out;
    }

    @Test
    public void aReceivedRevealShowsNameNumberAndPhotoAndIsAcknowledged() throws Exception {
        String me = "+15550100031";
        TestServer.signIn(me);
        Peer peer = Peer.join(TestServer.get(), "+15550100032").connect();
        Host host = new Host();
        host.launch();
        // The peer's first message opens a thread with this user.
        peer.send(Peer.frame("mt", 1, "callback_type", 1, "to", me, "t", "hello", "local_message_id", "r1", "local_session_id", "rs1"));
        // The tid comes from the mt 10 frame the peer gets back and names the thread that the
        // reveal frame addresses.
        String tid = String.valueOf(peer.await(10).get("tid"));
        // The photo is stored under media_id 7002 before the reveal frame arrives, so the app's
        // download finds it.
        TestServer.get().state.objects.put("media/7002.jpg", java.nio.file.Files.readAllBytes(PhotoTest.writePhoto("bob.jpg").toPath()));
        peer.send(Peer.frame("mt", 50, "tid", tid, "name", "Bob", "media_id", "7002", "local_message_id", "r2"));
        // The app saves the downloaded photo as media7002.jpg in StoragePaths.photosDir.
        final java.io.File photo = new java.io.File(unnamed.StoragePaths.photosDir, "media7002.jpg");
        PhotoTest.until(host, () -> photo.exists());
        final android.widget.ListView inbox = (android.widget.ListView) host.top().findViewById(R.id.list);
        PhotoTest.until(host, () -> inbox.getChildCount() >= 1);
        // Opens the inbox row whose session serverId equals the tid.
        for (int i = 0; i < inbox.getAdapter().getCount(); i++)
            if (tid.equals(((Session) inbox.getAdapter().getItem(i)).serverId)) inbox.performItemClick(inbox.getChildAt(i), i, inbox.getAdapter().getItemId(i));
        host.pump();
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) host.top().findViewById(R.id.chat_recycler);
        // Waits until the chat shows at least three rows before looking for the reveal status row.
        PhotoTest.until(host, () -> list.getChildCount() >= 3);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.chat_status_name) != null) list.getChildAt(i).findViewById(R.id.chat_status_name).performClick();
        host.pump();
        Activity shown = host.top();
        assertEquals(com.solberen.blindspot.activities.RevealReceivedActivity.class, shown.getClass());
        assertEquals(true, Host.texts(shown).contains("Bob"));
        // The peer's number is shown in dashed national form.
        assertEquals(true, Host.texts(shown).contains("+1-555-010-0032"));
        // Opening the reveal sends an mt 51 frame with the same tid back to the peer.
        assertEquals(tid, String.valueOf(peer.await(51).get("tid")));
        PhotoTest.until(host, () -> ((android.widget.ImageView) ((com.solberen.blindspot.views.CircleBorderImageView) shown.findViewById(R.id.reveal_profile_pic)).getImageView()).getDrawable() != null);
    }
}
