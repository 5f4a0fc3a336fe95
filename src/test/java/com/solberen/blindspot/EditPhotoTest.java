/*
 * Runs the photo editor from start to end under Robolectric with native graphics. The test signs
 * in, serves a striped photo through a fake media provider, and opens a chat. It picks that photo
 * from the send button's dialog and then applies pixelation, pen strokes, text and a crop. Finally
 * it decodes the upload the test server received and checks its shape and pixels. A second test
 * checks PixelateView alone at a bitmap edge. Two helpers support both: drag synthesises a touch
 * gesture, and longestRun tells wide pixel blocks from the photo's narrow stripes.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;
import com.solberen.blindspot.models.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityNavigator;

/** The photo editor's tools (pixelate, pen, undo, text, crop) between the gallery and the sent photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoTest {
    @Test
    public void aPhotoPixelatedDrawnOnWrittenOnAndCroppedIsSentAsEdited() throws Exception {
        TestServer.signIn("+15550100201");
        Peer peer = Peer.join(TestServer.get(), "+15550100202").connect();
        PhotoTest.Media.photos.clear();
        // a photo of 4-pixel stripes, orange and green
        java.io.File file = PhotoTest.writePhoto("e1.jpg");
        Bitmap stripes = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // x / 4 % 2 switches colour every four columns: columns 0–3 get the first colour and 4–7
        // the second. An untouched row therefore has only short runs of alike pixels, which
        // longestRun tells apart from pixelation.
        for (int x = 0; x < 400; x++) for (int y = 0; y < 300; y++) stripes.setPixel(x, y, x / 4 % 2 == 0 ? 0xffc83c1e : 0xff1ea03c);
        // PNG at quality 100 is lossless, so the stripe edges stay sharp even though the file is
        // named .jpg.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) { stripes.compress(Bitmap.CompressFormat.PNG, 100, out); }
        PhotoTest.Media.photos.add(file);
        // Registering the fake provider under MediaStore's authority makes media queries see the
        // photo added above.
        org.robolectric.Robolectric.setupContentProvider(PhotoTest.Media.class, MediaStore.AUTHORITY);
        Host host = new Host();
        ActivityNavigator.openChat(host.launch(), Session.createTempSession(peer.phone, "Peer", null), null, false);
        host.pump();
        host.top().findViewById(R.id.send_button).performClick();
        host.pump();
        // Picks item 0 of the list dialog that the send button opened.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        host.pump();
        PhotoTest.tapFirst(host);
        PhotoTest.tapFirst(host);
        EditPhotoActivity edit = (EditPhotoActivity) host.top();
        // Nothing below is sent to the editor until its undo bitmap exists.
        PhotoTest.until(host, () -> EditPhotoActivity.getUndoBitmap(edit) != null);
        View pen = edit.findViewById(R.id.pen_image_view);

        // a pixelated stroke low, undone; one along the top, then done
        edit.findViewById(R.id.share_layout).performClick();
        host.pump();
        // This stroke at y 150 is undone on the next tap, so only the y 60 stroke remains; the
        // last two assertions check both rows.
        drag(edit.findViewById(R.id.pixelate_image_view), 50, 150, 150, 150);
        host.pump();
        edit.findViewById(R.id.pen_undo_btn).performClick();
        drag(edit.findViewById(R.id.pixelate_image_view), 50, 60, 150, 60);
        host.pump();
        edit.findViewById(R.id.bottom_bar_send_msg).performClick();
        host.pump();
        // pen in the palette's sixth colour: two strokes, the palette's undo takes the last back; done leaves the pen
        edit.findViewById(R.id.crop_layout).performClick();
        host.pump();
        ((android.view.ViewGroup) edit.findViewById(R.id.cpc_swatches)).getChildAt(5).performClick();
        drag(pen, 20, 20, 170, 220);
        drag(pen, 300, 20, 200, 200);
        edit.findViewById(R.id.cpc_icon).performClick();
        // After two strokes and the palette icon's tap, exactly one stroke must remain.
        assertEquals(1, EditPhotoActivity.getPenView(edit).strokes.size());
        edit.findViewById(R.id.bottom_bar_send_msg).performClick();
        host.pump();
        // text
        edit.findViewById(R.id.trash_layout).performClick();
        host.pump();
        assertTrue("the keyboard for the text", org.robolectric.Shadows.shadowOf((android.view.inputmethod.InputMethodManager)
                edit.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        edit.textInput.setText("hello");
        edit.findViewById(R.id.bottom_bar_send_msg).performClick();
        host.pump();
        // crop: the window's right edge dragged to the middle leaves a portrait part of the landscape photo
        edit.findViewById(R.id.draw_button).performClick();
        host.pump();
        edit.findViewById(R.id.undo_button).performClick();
        host.pump();
        View crop = EditPhotoActivity.getCropView(edit);
        // the window starts a tenth inside the photo's edges
        android.graphics.RectF window = new android.graphics.RectF(crop.getWidth() * .1f, crop.getHeight() * .1f, crop.getWidth() * .9f, crop.getHeight() * .9f);
        // Dragging the right edge to the centre halves the width. In the example above, right
        // moves from 360 to 200, so the window is 160 wide by 240 high, a 1.5 portrait ratio.
        drag(EditPhotoActivity.getCropView(edit).cropOverlayView, window.right, window.centerY(), window.centerX(), window.centerY());
        edit.findViewById(R.id.bottom_bar_send_msg).performClick();
        host.pump();

        edit.findViewById(R.id.bottom_bar_send_msg).performClick();
        // Waits until the server holds the upload under this key.
        PhotoTest.until(host, () -> TestServer.get().state.objects.containsKey("media/1001.jpg"));
        byte[] sent = TestServer.get().state.objects.get("media/1001.jpg");
        Bitmap got = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // the crop's shape: half the window's width by its height
        assertEquals(window.height() / (window.width() / 2), (float) got.getHeight() / got.getWidth(), 0.02f);
        int blue = 0, white = 0, black = 0;
        for (int x = 0; x < got.getWidth(); x++)
            for (int y = 0; y < got.getHeight(); y++) {
                int c = got.getPixel(x, y);
                // Counts strongly blue pixels with little red, taken as the stroke drawn in the
                // sixth swatch.
                if (android.graphics.Color.blue(c) > 180 && android.graphics.Color.red(c) < 60) blue++;
                if (android.graphics.Color.red(c) > 230 && android.graphics.Color.green(c) > 230 && android.graphics.Color.blue(c) > 230) white++;
                // A single near-black pixel would fail the test; such a pixel would mean something
                // outside the photo got into the crop.
                if (android.graphics.Color.red(c) + android.graphics.Color.green(c) + android.graphics.Color.blue(c) < 60) black++;
            }
        assertTrue("the stroke", blue > 100);
        assertTrue("the text", white > 20);
        assertEquals("the screen around the photo", 0, black);
        // the pixelated row (y 60 of the photo on screen, 45 of the sent part): blocks, wider than the stripes;
        // the undone one (y 150, 157 sent): stripes
        assertTrue("the pixelation", longestRun(got, 45, 41, 120) >= 10);
        assertTrue("the undone pixelation", longestRun(got, 157, 41, 95) < 8);
    }

    @Test
    public void aPixelatedStrokeAtThePhotosEdgeIsBlocksUpToTheEdge() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Red follows x and green follows y, so neighbouring pixels always differ and any repeat
        // along a row comes from pixelation.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) photo.setPixel(x, y, android.graphics.Color.rgb(x, y, 128));
        com.solberen.blindspot.views.pixelate.PixelateView view = new com.solberen.blindspot.views.pixelate.PixelateView(app);
        view.layout(0, 0, 200, 200);
        int[] done = {0};
        // The callback counts finished strokes; the single drag below must bring it to exactly 1.
        view.setBitmaps(Bitmap.createBitmap(200, 200, Bitmap.Config.ALPHA_8), photo, () -> done[0]++);
        drag(view, 20, 190, 120, 190);
        assertEquals(1, done[0]);
        // the row under the stroke at the photo's bottom edge: blocks of the pixel size, none of the photo's own pixels
        Bitmap out = view.getPixeletedImage();
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int x = 30; x < 110; x++) colours.add(out.getPixel(x, 198));
        int block = app.getResources().getDimensionPixelSize(R.dimen.pixelate_pixel_size);
        // Across 80 columns with block size B, at most 80 / B whole blocks fit, plus a partial
        // block at each end. For example, B = 10 allows at most 10 colours.
        assertTrue(colours.size() + " colours", colours.size() <= 80 / block + 2);
        // past the brush's reach beyond the stroke's end the photo is untouched
        int brush = app.getResources().getDimensionPixelSize(R.dimen.pixelate_brush_size);
        // The brush size plus 2 pixels past the stroke's end at x 120, the output must still equal
        // the original pixel.
        assertEquals(photo.getPixel(120 + brush + 2, 198), out.getPixel(120 + brush + 2, 198));
    }

    /** The longest run of like colours along the row between the two columns. */
    static int longestRun(Bitmap b, int y, int from, int to) {
        // Both counters start at 1, so a span where from + 1 >= to returns 1 without reading any
        // pixel.
        int run = 1, longest = 1;
        for (int x = from + 1; x < to; x++) {
            int p = b.getPixel(x - 1, y), q = b.getPixel(x, y);
            // Only red and green are compared: two pixels count as alike when the sum of the two
            // differences is under 40. Any unlike pair resets the run to 1.
            run = Math.abs(android.graphics.Color.red(p) - android.graphics.Color.red(q)) + Math.abs(android.graphics.Color.green(p) - android.graphics.Color.green(q)) < 40 ? run + 1 : 1;
            longest = Math.max(longest, run);
        }
        return longest;
    }

    /**
     * Sends a down, ten moves and an up. Each move goes a further tenth of the way, 10 ms after
     * the last. For example, 50→150 gives moves at x 60, 70 … 150 and an up at 120 ms.
     */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        // Every event shares downTime t, so the view sees them all as one gesture.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int k = 1; k <= 10; k++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 10, android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
