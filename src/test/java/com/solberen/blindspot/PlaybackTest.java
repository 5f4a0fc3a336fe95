/*
 * Checks received voice and video messages: a peer frame names an object put into TestServer's
 * store, the app downloads it into its audio or video folder, and the chat row or the full-screen
 * player is then driven. Each test starts with chatWithPeer, which signs in, connects the peer,
 * sends a hello and records the thread id the peer's frames must carry. lastRow and settle wait
 * for the list and run the main looper. Media files are generated by ffmpeg at /usr/bin/ffmpeg, so
 * the tests need it on the machine, and the peer is closed after each test.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.solberen.blindspot.activities.FullscreenPhotoActivity;
import com.solberen.blindspot.models.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.ActivityNavigator;
import unnamed.StoragePaths;

/** The receiving side of video and voice messages: the peer's are downloaded, shown and played. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final Host host = new Host();
    private Peer peer;
    /**
     * Set by chatWithPeer and put into every frame the peer sends, so its messages land in the
     * same thread.
     */
    private String tid;

    @After
    public void close() {
        if (peer != null) peer.close();
    }

    /** The app opens the chat with the peer and says hello; the peer then answers in that thread. */
    private Activity chatWithPeer(String me, String other) throws Exception {
        TestServer.signIn(me);
        peer = Peer.join(TestServer.get(), other).connect();
        ActivityNavigator.openChat(host.launch(), Session.createTempSession(other, "Peer", null), null, false);
        host.pump();
        Activity chat = host.top();
        ((android.widget.EditText) chat.findViewById(R.id.input_field)).setText("hi");
        chat.findViewById(R.id.scroll_button).performClick();
        // The instanceof check skips frames whose mt is missing or not numeric.
        PhotoTest.until(host, () -> peer.received.stream().anyMatch(f -> f.get("mt") instanceof Number && ((Number) f.get("mt")).intValue() == 1));
        tid = String.valueOf(peer.await(1).get("tid"));
        return chat;
    }

    /** The last row of the chat once the peer's message has been listed and laid out. */
    private View lastRow(Activity chat, int items) throws Exception {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_recycler);
        // The hello is one item, so a count of 2 means the peer's message is listed too.
        PhotoTest.until(host, () -> list.getAdapter().getItemCount() >= items);
        settle();
        return list.getChildAt(list.getChildCount() - 1);
    }

    private void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.pump();
    }

    @Test
    public void voiceMessageIsDownloadedAndPlayedWithItsProgress() throws Exception {
        Activity chat = chatWithPeer("+15550109101", "+15550109102");
        File mp3 = new File(chat.getCacheDir(), "peer.mp3");
        // Generates three seconds of a 300 Hz sine as an MP3, with ffmpeg's output sent to a .log
        // file; exit code 0 is required.
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=300", "-t", "3", mp3.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File(mp3 + ".log")).start();
        assertEquals(0, p.waitFor());
        TestServer.get().state.objects.put("media/8001.mp3", Files.readAllBytes(mp3.toPath()));
        peer.send(Peer.frame("mt", 1, "tid", tid, "local_message_id", "v-1", "t", "", "media_id", "8001", "media_type", 4,
                "media_dur", 3, "media_size", 1));
        // a voice message downloads at once
        File got = new File(StoragePaths.audioDir, "media8001.mp3");
        // Equal lengths mean the download is complete, not merely started.
        PhotoTest.until(host, () -> got.length() == mp3.length());
        View row = lastRow(chat, 2);
        assertEquals("[Peer, Peer, hi, 00:03]", Host.texts(chat).toString());
        // the device's player reads the file's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(got.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row.findViewById(R.id.play_icon).performClick();
        host.pump();
        unnamed.AudioViewHolder holder = (unnamed.AudioViewHolder) ((RecyclerView) chat.findViewById(R.id.chat_recycler)).getChildViewHolder(row);
        assertEquals(DataSource.toDataSource(got.getAbsolutePath()), shadowOf(holder.playbackController.player).getDataSource());
        assertTrue(holder.playbackController.player.isPlaying());
        SeekBar bar = (SeekBar) row.findViewById(R.id.chat_message_seek_bar);
        // The bar's range is the duration in milliseconds.
        assertEquals(3000, bar.getMax());
        PhotoTest.until(host, () -> bar.getProgress() >= 1000);
        assertTrue(Host.texts(chat).contains("00:01"));
        row.findViewById(R.id.play_icon).performClick();
        host.pump();
        assertFalse(holder.playbackController.player.isPlaying());
        // played again it goes on to the end, and the row is back at its start with the length shown
        row.findViewById(R.id.play_icon).performClick();
        host.pump();
        assertTrue(holder.playbackController.player.isPlaying());
        // Once playback reaches the end the player stops and the bar returns to 0.
        PhotoTest.until(host, () -> !holder.playbackController.player.isPlaying() && bar.getProgress() == 0);
        assertTrue(Host.texts(chat).contains("00:03"));
    }

    @Test
    public void videoMessageIsDownloadedOnTapAndPlaysFullScreen() throws Exception {
        Activity chat = chatWithPeer("+15550109103", "+15550109104");
        File clip = VoiceVideoTest.cameraClip(new File(chat.getCacheDir(), "peer"));
        File thumb = new File(clip.getParentFile(), "thumb.jpg");
        // Grabs the clip's first frame as a 160x90 JPEG to send as the thumbnail.
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-i", clip.getAbsolutePath(), "-frames:v", "1", "-s", "160x90", thumb.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File(thumb + ".log")).start();
        assertEquals(0, p.waitFor());
        TestServer.get().state.objects.put("media/8002.mp4", Files.readAllBytes(clip.toPath()));
        // media_thumb carries the thumbnail's raw bytes inside the frame.
        peer.send(Peer.frame("mt", 1, "tid", tid, "local_message_id", "v-2", "t", "", "media_id", "8002", "media_type", 3,
                "media_dim", "640*360", "media_dur", 2, "media_size", 1, "media_thumb", Files.readAllBytes(thumb.toPath())));
        // off Wi-Fi a video with a thumbnail waits for a tap on its download icon
        View row = lastRow(chat, 2);
        File got = new File(StoragePaths.videosDir, "media8002.mp4");
        assertFalse(got.exists());
        row.findViewById(R.id.chat_message_play_icon).performClick();
        PhotoTest.until(host, () -> got.length() == clip.length());
        // The row is looked up again after the download, since the list may have rebound it.
        row = lastRow(chat, 2);
        row.findViewById(R.id.bubble_container).performClick();
        host.pump();
        Activity full = host.top();
        assertEquals(FullscreenPhotoActivity.class, full.getClass());
        settle();
        VideoView video = (VideoView) full.findViewById(R.id.tintedvideo_surface);
        assertEquals(Uri.fromFile(got).toString(), shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying()); // the tapped video plays at once
        // a tap on the picture hides the controls, a second shows them again
        View controls = full.findViewById(R.id.tintedvideo_controls_container);
        full.findViewById(R.id.tintedvideo_tap_area).performClick();
        settle();
        assertEquals(View.GONE, controls.getVisibility());
        full.findViewById(R.id.tintedvideo_tap_area).performClick();
        settle();
        assertEquals(View.VISIBLE, controls.getVisibility());
        full.findViewById(R.id.controls_play_button).performClick();
        assertFalse(video.isPlaying());
        // played and dragged to 1 s, it pauses there, and plays on from there
        full.findViewById(R.id.controls_play_button).performClick();
        SeekBar seek = (SeekBar) full.findViewById(R.id.tintedvideo_seekbar);
        seek.setMax(2); // the clip's seconds, as a tick sets it
        seek.setProgress(1);
        // setProgress does not call onStopTrackingTouch, so the listener is invoked directly to
        // make the seek take effect.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        full.findViewById(R.id.controls_play_button).performClick();
        assertFalse(video.isPlaying());
        full.findViewById(R.id.controls_play_button).performClick();
        assertTrue(video.isPlaying());
        // Progress 1 of a 2-second max is one second, 1000 ms.
        assertEquals(1000, video.getCurrentPosition());
    }
}
