/*
 * Drives photo messaging end to end under Robolectric with native graphics. JPEGs written to the
 * emulated DCIM/Camera folder are listed by the Media provider, which is registered under the
 * MediaStore authority. The app's picker, editor and viewer are driven through Host, and
 * TestServer's object store, its log and a connected Peer show what was uploaded and sent. Each
 * test signs in and connects a peer before launching the chat, and the gallery tests fill
 * Media.photos before registering the provider. until is the shared wait: it advances the main
 * looper's clock and pumps Host until a condition holds or fifteen real seconds pass.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.solberen.blindspot.models.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ActivityNavigator;

/** Photo messages: pick, edit, upload, send; receive, download, view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    /**
     * Paints a 400x300 bitmap one solid colour and writes it as a quality-90 JPEG into DCIM/Camera
     * under external storage, making the folder first. A file of the same name is overwritten, so
     * a name such as shot.jpg can be reused on every pass of a loop.
     */
    static File writePhoto(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs returns false when the folder already exists; the result is ignored because only
        // the folder's presence matters.
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 60, 30));
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        return f;
    }

    /** The device's media store: the photos the test wrote, one bucket "Camera". */
    public static class Media extends android.content.ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates reads the same list the test fills;
         * tests clear and refill it before registering the provider so the gallery lists exactly
         * those files.
         */
        static final java.util.List<File> photos = new java.util.ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Builds one row per photo in list order, filling only the projected columns: _id is the
         * 1-based position, _data the absolute path, bucket_id and media_type the constant 1,
         * bucket_display_name Camera and _display_name the file name; any other column is null.
         * With two photos and projection {_id, _data} the rows are (1, path0) and (2, path1).
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Any URI whose path contains video gets an empty cursor, so video queries list
            // nothing while image queries list the photos.
            if (uri.getPath().contains("video")) return c;
            for (int i = 0; i < photos.size(); i++) {
                // The row is sized and ordered by the caller's projection, so the values line up
                // with the columns the MatrixCursor was built with.
                Object[] row = new Object[projection.length];
                for (int j = 0; j < projection.length; j++) {
                    String col = projection[j];
                    row[j] = col.equals("_id") ? (Object) (i + 1) : col.equals("_data") ? photos.get(i).getAbsolutePath()
                            : col.equals("bucket_id") ? (Object) 1 : col.equals("bucket_display_name") ? "Camera"
                            : col.equals("media_type") ? (Object) 1 : col.equals("_display_name") ? photos.get(i).getName() : null;
                }
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
        /** A scan (Android runs one on a capture's output file): the file's own address back. */
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // The method name is ignored and arg is taken as a path; a null arg makes new File
            // throw NullPointerException.
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * Writes change nothing: insert returns no row, and delete and update report zero rows.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Sends a gallery photo after one pixelate stroke, checks the uploaded JPEG and the frame the
     * peer gets, then has the peer send a photo back and walks the full-screen viewer through
     * paging, save, copy and delete.
     */
    @Test
    public void sendAndReceivePhoto() throws Exception {
        TestServer.signIn("+15550100001");
        Peer peer = Peer.join(TestServer.get(), "+15550100002").connect();
        File photo = writePhoto("p1.jpg");
        Media.photos.clear();
        Media.photos.add(photo);
        org.robolectric.Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        Host host = new Host();
        Activity inbox = host.launch();
        ActivityNavigator.openChat(inbox, Session.createTempSession(peer.phone, "Peer", null), null, false);
        host.pump();
        Activity chat = host.top();
        assertEquals(com.solberen.blindspot.activities.ChatActivity.class, chat.getClass());
        chat.findViewById(R.id.send_button).performClick();
        host.pump();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        // Item 0 of the attach dialog opens the gallery, whose only bucket is the provider's
        // Camera.
        shadowOf(list).performItemClick(0);
        host.pump();
        assertEquals("[Camera]", Host.texts(host.top()).toString());
        // The first tap opens the Camera bucket and the second picks its only photo, which opens
        // the editor.
        tapFirst(host);
        tapFirst(host);
        final com.solberen.blindspot.activities.edit_photo.EditPhotoActivity edit = (com.solberen.blindspot.activities.edit_photo.EditPhotoActivity) host.top();
        // Edits only start once the picked photo has been decoded into image_wrapper.
        until(host, () -> ((android.widget.ImageView) edit.findViewById(R.id.image_wrapper)).getDrawable() != null);
        // Advances the main looper's clock half a second so delayed work posted by the editor runs
        // before any touch is sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        host.pump();
        // pixelate a stroke, undo it, pixelate again
        for (int i = 0; i < 2; i++) {
            edit.findViewById(R.id.share_layout).performClick();
            drag(edit.findViewById(R.id.pixelate_image_view));
            host.pump();
            if (i == 0) edit.findViewById(R.id.pen_undo_btn).performClick();
        }
        edit.onBackPressed(); // leaves the editing mode, not the editor
        assertEquals(edit, host.top());
        edit.findViewById(R.id.bottom_bar_send_msg).performClick();
        host.pump();
        // Keys under images/ are not counted; the wait ends once any other key, the sent photo's
        // upload, appears.
        until(host, () -> { return TestServer.get().state.objects.keySet().stream().anyMatch(k -> !k.startsWith("images/")); });
        byte[] sent = TestServer.get().state.objects.get("media/1001.jpg");
        // A JPEG starts with bytes FF D8; read low byte first, 0xff | 0xd8 << 8 gives 0xd8ff.
        assertEquals(0xd8ff, (sent[0] & 0xff) | (sent[1] & 0xff) << 8); // a JPEG
        // getOrDefault supplies -1 so frames without mt are skipped rather than throwing.
        until(host, () -> peer.received.stream().anyMatch(f -> Integer.valueOf(1).equals(((Number) f.getOrDefault("mt", -1)).intValue())));
        java.util.Map<String, Object> got = peer.await(1);
        assertEquals("1001", String.valueOf(got.get("media_id")));
        assertEquals(2, ((Number) got.get("media_type")).intValue());
        // Integer division makes this whole kilobytes, truncated: a 5000-byte upload is reported
        // as 4.
        assertEquals(sent.length / 1024, ((Number) got.get("media_size")).intValue()); // in KB

        // The peer answers with a photo of its own, uploaded to the store under its media id.
        File theirs = writePhoto("theirs.jpg");
        // The bytes are stored under the key the frame's media_id points to, so the app's download
        // finds them.
        TestServer.get().state.objects.put("media/7001.jpg", java.nio.file.Files.readAllBytes(theirs.toPath()));
        // Reusing the tid from the app's own frame puts the reply in the same thread.
        peer.send(Peer.frame("mt", 1, "tid", String.valueOf(got.get("tid")), "local_message_id", "p-1", "t", "",
                "media_id", "7001", "media_type", 2, "media_dim", "400*300", "media_dur", 0, "media_size", 3));
        final File photos = new File(unnamed.StoragePaths.photosDir);
        // list() is null while the folder does not exist yet, so the count starts at 0 then.
        final int before = photos.list() == null ? 0 : photos.list().length;
        until(host, () -> photos.list() != null && photos.list().length > before);
        host.pump();
        // The download is named media plus the media id.
        assertTrue(new File(photos, "media7001.jpg").exists());
        final android.support.v7.widget.RecyclerView list2 = (android.support.v7.widget.RecyclerView) chat.findViewById(R.id.chat_recycler);
        until(host, () -> list2.getAdapter().getItemCount() >= 2);
        // Two seconds of looper time let the list bind and lay out the new row before its bubble
        // is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        list2.getChildAt(list2.getChildCount() - 1).findViewById(R.id.bubble_container).performClick();
        host.pump();
        Activity full = host.top();
        // The viewer shows both photos of the chat and opens on the peer's, the second.
        assertEquals("[2 of 2]", Host.texts(full).toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        host.pump();
        full.findViewById(R.id.previousButton).performClick();
        host.pump();
        assertEquals("[1 of 2]", Host.texts(full).toString());
        full.findViewById(R.id.nextButton).performClick();
        host.pump();
        assertEquals("[2 of 2]", Host.texts(full).toString());
        full.findViewById(R.id.menuButton).performClick();
        // The menu item is built here rather than taken from the menu; its title is the localized
        // Save string and its id is 0.
        full.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(0) {
            @Override public CharSequence getTitle() { return full.getString(R.string.save); } });
        host.pump();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        host.pump();
        // Saving copies the downloaded file into the public storage root under the same name.
        assertTrue(new File(unnamed.StoragePaths.publicStorageRoot, "media7001.jpg").exists());
        full.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(0) {
            @Override public CharSequence getTitle() { return full.getString(R.string.copy); } });
        // Copying leaves the app as an external intent, which Host records in external instead of
        // starting.
        until(host, () -> !host.external.isEmpty());
        assertEquals(Intent.ACTION_CHOOSER, host.external.get(0).getAction());
        full.findViewById(R.id.deleteButton).performClick();
        host.pump();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        host.pump();
        assertEquals("[1 of 1]", Host.texts(full).toString());
    }

    /**
     * Runs the camera path twice in one chat: the first pass closes the editor with its back
     * button and the object count must not change, the second sends, and a new object and an mt 1
     * frame must arrive.
     */
    @Test
    public void cameraPhotoIsSentAndCancellingTheEditorSendsNothing() throws Exception {
        TestServer.signIn("+15550100011");
        Peer peer = Peer.join(TestServer.get(), "+15550100012").connect();
        // a camera app on the device
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Without a resolve entry for ACTION_IMAGE_CAPTURE the package manager would report no
        // activity that can take a picture.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        org.robolectric.Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Host host = new Host();
        ActivityNavigator.openChat(host.launch(), Session.createTempSession(peer.phone, "Peer", null), null, false);
        host.pump();
        // Baseline of stored objects, compared after the cancelled pass and exceeded after the
        // sent one.
        int objects = TestServer.get().state.objects.size();
        for (boolean cancel : new boolean[]{true, false}) {
            host.top().findViewById(R.id.send_button).performClick();
            host.pump();
            // Item 2 of the attach dialog is the camera.
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
            host.pump();
            // The newest recorded external intent is the capture request the app just made.
            Intent capture = host.external.get(host.external.size() - 1);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            android.net.Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Writes the picture into the EXTRA_OUTPUT URI through the content resolver, as a
            // camera app would, before the result is delivered.
            try (java.io.OutputStream o = host.app.getContentResolver().openOutputStream(out)) {
                o.write(java.nio.file.Files.readAllBytes(writePhoto("shot.jpg").toPath()));
            }
            // Host hands RESULT_OK for the capture request back to the activity that asked for it.
            host.answer(capture, Activity.RESULT_OK, new Intent());
            final Activity edit = host.top();
            assertEquals(com.solberen.blindspot.activities.edit_photo.EditPhotoActivity.class, edit.getClass());
            until(host, () -> ((android.widget.ImageView) edit.findViewById(R.id.image_wrapper)).getDrawable() != null);
            if (cancel) {
                edit.findViewById(R.id.action_bar_back_button).performClick();
                host.pump();
                assertEquals(com.solberen.blindspot.activities.ChatActivity.class, host.top().getClass());
                // Two seconds of looper time give any delayed upload a chance to happen before the
                // count is checked.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                host.pump();
                assertEquals(objects, TestServer.get().state.objects.size());
            } else {
                edit.findViewById(R.id.bottom_bar_send_msg).performClick();
                until(host, () -> TestServer.get().state.objects.size() > objects);
                until(host, () -> peer.received.stream().anyMatch(f -> Integer.valueOf(1).equals(((Number) f.getOrDefault("mt", -1)).intValue())));
            }
        }
    }

    /**
     * A first upload fails with a 403 so the row shows its fail icon and no frame reaches the
     * peer; after the grant is restored, the retry dialog's first action uploads the photo and
     * sends it.
     */
    @Test
    public void aRefusedUploadShowsTheFailIconAndItsResendSendsThePhoto() throws Exception {
        TestServer.signIn("+15550100021");
        Peer peer = Peer.join(TestServer.get(), "+15550100022").connect();
        Media.photos.clear();
        Media.photos.add(writePhoto("refused.jpg"));
        org.robolectric.Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Host host = new Host();
        ActivityNavigator.openChat(host.launch(), Session.createTempSession(peer.phone, "Peer", null), null, false);
        host.pump();
        Activity chat = host.top();
        // the upload credentials the stand-in hands out are already expired: its S3 refuses the object
        TestServer.get().state.uploadGrantSeconds = -1;
        chat.findViewById(R.id.send_button).performClick();
        host.pump();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        host.pump();
        tapFirst(host);
        tapFirst(host);
        Activity edit = host.top();
        // The send button is waited on until the editor enables it.
        until(host, () -> edit.findViewById(R.id.bottom_bar_send_msg).isEnabled());
        edit.findViewById(R.id.bottom_bar_send_msg).performClick();
        // The server log records the refused upload's status and error code.
        until(host, () -> TestServer.get().state.log.stream().anyMatch(l -> l.startsWith("http 403 ExpiredToken")));
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) chat.findViewById(R.id.chat_recycler);
        // Waits until the last row's message has syncStatus 2 and its fail icon is visible.
        until(host, () -> { android.view.View row = list.getChildAt(list.getChildCount() - 1);
            return row != null && ((unnamed.ChatMessageViewHolder) list.getChildViewHolder(row)).message.mediaData.syncStatus == 2
                && row.findViewById(R.id.imageview_icon).getVisibility() == android.view.View.VISIBLE; });
        assertTrue(peer.received.stream().noneMatch(f -> ((Number) f.get("mt")).intValue() == 1));

        // the user taps the fail icon and resends; the stand-in takes it now
        TestServer.get().state.uploadGrantSeconds = 3600;
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.imageview_icon).performClick();
        host.pump();
        ListView retry = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first retry entry is the first string of dialog_retry_action.
        assertEquals(host.app.getResources().getStringArray(R.array.dialog_retry_action)[0], retry.getAdapter().getItem(0));
        shadowOf(retry).performItemClick(0);
        until(host, () -> peer.received.stream().anyMatch(f -> ((Number) f.get("mt")).intValue() == 1));
        // The photo the peer is told about is stored under media/<its media_id>.jpg.
        assertTrue(TestServer.get().state.objects.containsKey("media/" + peer.await(1).get("media_id") + ".jpg"));
    }

    /**
     * Compresses a 5200x2600 JPEG against a 1280x1280 bound and checks the output size, then
     * checks that a missing source gives null.
     */
    @Test
    public void compressionSubsamplesByPowersOfTwoDownToTheBoundOrFails() throws Exception {
        File big = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        Bitmap b = Bitmap.createBitmap(5200, 2600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(big)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        File small = new File(big.getParentFile(), "small");
        // Subsampling goes by powers of two: 5200x2600 at sample 2 is 2600x1300, while sample 4
        // would give 1300x650, under the 1280 bound, so sample 2 is kept.
        android.net.Uri done = new unnamed.ImageCompressor(big, small).withSize(1280, 1280).withDefaults().compress();
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating the pixels.
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(done.getPath(), o);
        // halved while both halves stay above 1280x1280: 2600x1300, never below the bound
        assertEquals(2600, o.outWidth);
        assertEquals(1300, o.outHeight);
        // A source file that does not exist makes compress return null instead of throwing.
        assertEquals(null, new unnamed.ImageCompressor(new File(big.getParentFile(), "none.jpg"), small).withSize(1280, 1280).withDefaults().compress());
    }

    /** Runs the app (main looper with its clock, services, activities) until the condition holds. */
    static void until(Host host, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline is fifteen seconds of real time, not of the looper's clock, which each pass
        // advances by only 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            host.pump();
            // The short real sleep lets background threads, such as uploads and socket readers,
            // make progress between checks.
            Thread.sleep(10);
        }
    }

    /**
     * Sends a down at (20,20), ten moves stepping 15 px right and 20 px down every 10 ms to
     * (170,220), then an up there 120 ms after the down, all timed from the current uptime.
     */
    static void drag(android.view.View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int k = 1; k <= 10; k++) v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 10, android.view.MotionEvent.ACTION_MOVE, 20 + k * 15, 20 + k * 20, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 170, 220, 0));
    }

    static void tapFirst(Host host) {
        android.widget.GridView grid = (android.widget.GridView) host.top().findViewById(R.id.gridview);
        // Clicks item 0 with a view made by the adapter rather than a laid-out child of the grid.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getItemIdAtPosition(0));
        host.pump();
    }
}
