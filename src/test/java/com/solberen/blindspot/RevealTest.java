package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.solberen.blindspot.activities.ChatActivity;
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

/** J13: reveal: name and a camera photo, cropped, uploaded, sent to the peer as mt 50. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RevealTest {
    @Test
    public void revealSendsNameAndPhoto() throws Exception {
        TestServer.signIn("+15550100021");
        Peer peer = Peer.join(TestServer.get(), "+15550100022").connect();
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        org.robolectric.Robolectric.setupContentProvider(PhotoTest.Media.class, MediaStore.AUTHORITY);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // an SD card
        Host host = new Host();
        ActivityNavigator.openChat(host.launch(), Session.createTempSession(peer.phone, "Peer", null), null, false);
        host.pump();
        ((ChatActivity) host.top()).onDurationChanged(5);
        host.pump();
        final Activity reveal = host.top();
        assertEquals(RevealActivity.class, reveal.getClass());
        ((android.widget.EditText) reveal.findViewById(R.id.reveal_message)).setText("Ann");
        reveal.findViewById(R.id.reveal_profile_pic).performClick();
        host.pump();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        host.pump();
        Intent capture = host.external.get(host.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.net.Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream o = host.app.getContentResolver().openOutputStream(out)) {
            o.write(java.nio.file.Files.readAllBytes(PhotoTest.writePhoto("me.jpg").toPath()));
        }
        host.answer(capture, Activity.RESULT_OK, new Intent());
        final Activity edit = host.top();
        assertEquals(EditPhotoActivity.class, edit.getClass());
        PhotoTest.until(host, () -> ((android.widget.ImageView) edit.findViewById(R.id.image_wrapper)).getDrawable() != null);
        edit.findViewById(R.id.bottom_bar_send_msg).performClick();
        PhotoTest.until(host, () -> host.top() == reveal);
        int objects = TestServer.get().state.objects.size();
        reveal.findViewById(R.id.action_bar_right_icon).performClick();
        host.pump();
        PhotoTest.until(host, () -> TestServer.get().state.objects.size() > objects);
        PhotoTest.until(host, () -> peer.received.stream().anyMatch(f -> Integer.valueOf(50).equals(((Number) f.getOrDefault("mt", -1)).intValue())));
        Map<String, Object> got = peer.await(50);
        assertEquals("Ann", got.get("name"));
        assertEquals(true, TestServer.get().state.objects.containsKey("media/" + got.get("media_id") + ".jpg"));
    }
}
