/*
 * Checks voice and video messages from the attach menu to the bytes the server stores. openChat
 * signs in, connects a Peer and opens a chat with it. Menu rows are picked by calling
 * onDurationChanged with 4 for audio or 3 for video. awaitFrame pumps the app until the peer holds
 * a frame of a given mt. The voice tests go through RecordAudioActivity and PitchActivity. The
 * video tests answer the capture intent with a clip made by ffmpeg. Stored media is checked with
 * ffprobe, so both tools must be at /usr/bin.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.PitchActivity;
import com.solberen.blindspot.activities.RecordAudioActivity;
import com.solberen.blindspot.models.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Map;

import unnamed.ActivityNavigator;

/** Video and voice messages: recorded, processed by the native and ffmpeg stand-ins, sent and played. */
@RunWith(RobolectricTestRunner.class)
public class VoiceVideoTest {
    /**
     * Each test gets a new Host, since JUnit makes a new instance per test method.
     */
    private final Host host = new Host();
    private Peer peer;

    @After
    public void close() {
        // Stays null if a test failed before openChat connected it.
        if (peer != null) peer.close();
    }

    /** Signed in, the inbox opens a chat with the peer as the contact screen does. */
    private ChatActivity openChat(String me, String other) throws Exception {
        TestServer.signIn(me);
        peer = Peer.join(TestServer.get(), other).connect();
        Activity inbox = host.launch();
        ActivityNavigator.openChat(inbox, Session.createTempSession(other, "Peer", null), null, false);
        host.pump();
        return (ChatActivity) host.top();
    }

    /** Runs the app (looper, services) until the peer has a frame of this mt. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> awaitFrame(int mt) {
        // A one-slot array, so the lambda passed to await can hand the frame back out.
        Map<String, Object>[] found = new Map[1];
        TestServer.await(() -> {
            host.pump();
            for (Map<String, Object> f : peer.received) {
                // Frames whose mt is not a Number are skipped. The loop runs to the end, so the
                // last matching frame wins.
                if (f.get("mt") instanceof Number && ((Number) f.get("mt")).intValue() == mt) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void voiceNoteIsRecordedPitchedSentAsMp3() throws Exception {
        ChatActivity chat = openChat("+15550109001", "+15550109002");
        chat.onDurationChanged(4); // the attach menu's audio row
        host.pump();
        RecordAudioActivity record = (RecordAudioActivity) host.top();
        record.findViewById(R.id.btn_record_button).performClick();
        // Lets 300 ms of wall time pass between starting and stopping the recording.
        Thread.sleep(300);
        record.findViewById(R.id.btn_record_button).performClick();
        host.pump();
        PitchActivity pitch = (PitchActivity) host.top();
        // The pitch screen starts playback as soon as it opens.
        assertTrue(pitch.playing);
        ((SeekBar) pitch.findViewById(R.id.seekBar)).setProgress(18);
        // The pitch value is progress minus 12: 18 gives 6, 0 gives -12 and 24 gives 12, as the
        // last test checks.
        assertEquals(6, PitchActivity.getPitchValue(pitch));
        pitch.toolbar.findViewById(R.id.text_pitch_next).performClick();
        // The screen finishes once the pitched MP3 is written and returned.
        TestServer.await(pitch::isFinishing);
        String mp3 = shadowOf(pitch).getResultIntent().getStringExtra(".EXTRA_FILE_PATH");
        assertTrue(mp3.endsWith(".mp3") && new File(mp3).length() > 0);
        host.pump();
        // The voice note goes out as an mt 1 frame with media_type 4.
        Map<String, Object> frame = awaitFrame(1);
        assertEquals(4, ((Number) frame.get("media_type")).intValue());
        // what the peer downloads is an MP3
        File got = new File(mp3 + ".sent");
        // Copies the stored object to a file so ffprobe can read the codec of the bytes the peer
        // would download.
        java.nio.file.Files.write(got.toPath(), TestServer.get().state.objects.get("media/" + frame.get("media_id") + ".mp3"));
        Process probe = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_name",
                "-of", "csv=p=0", got.getAbsolutePath()).start();
        assertEquals("mp3", new String(probe.getInputStream().readAllBytes()).trim());
    }

    /** A clip as the camera app leaves it: 2 s of test picture and tone, made by ffmpeg. */
    static File cameraClip(File dir) throws Exception {
        // Makes a 2 s clip at 640x360 and 15 fps with a 440 Hz tone. A non-zero exit from ffmpeg
        // fails the test, and its output goes to camera.log.
        dir.mkdirs();
        File clip = new File(dir, "camera.mp4");
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=640x360:rate=15",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "2", "-pix_fmt", "yuv420p", clip.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "camera.log")).start();
        assertEquals(0, p.waitFor());
        return clip;
    }

    @Test
    public void videoClipIsCompressedAndSent() throws Exception {
        ChatActivity chat = openChat("+15550109003", "+15550109004");
        chat.onDurationChanged(3); // the attach menu's video row
        host.pump();
        // The video row starts the camera through startActivityForResult, which the shadow records
        // here.
        ShadowActivity.IntentForResult capture = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals("android.media.action.VIDEO_CAPTURE", capture.intent.getAction());
        File clip = cameraClip(new File(chat.getExternalCacheDir(), "camera"));
        // the device's media player reads the clip's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, android.net.Uri.parse(clip.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Returns the clip's file Uri as the camera's result, which starts compression and
        // sending.
        shadowOf(chat).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(clip)));
        Map<String, Object> frame = awaitFrame(1);
        assertEquals(3, ((Number) frame.get("media_type")).intValue());
        assertEquals(2, ((Number) frame.get("media_dur")).intValue());
        // the stored clip is ffmpeg's: scaled to 480 wide
        byte[] sent = TestServer.get().state.objects.get("media/" + frame.get("media_id") + ".mp4");
        File got = new File(clip.getParentFile(), "sent.mp4");
        java.nio.file.Files.write(got.toPath(), sent);
        Process probe = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width", "-of", "csv=p=0", got.getAbsolutePath()).start();
        // The stored clip's first video stream is 480 wide, down from the clip's 640.
        assertEquals("480", new String(probe.getInputStream().readAllBytes()).trim());
    }

    /** A clip ffmpeg cannot read fails the compression step: the message is marked failed, nothing is sent. */
    @Test
    public void failedCompressionMarksTheVideoFailed() throws Exception {
        ChatActivity chat = openChat("+15550109005", "+15550109006");
        chat.onDurationChanged(3);
        host.pump();
        ShadowActivity.IntentForResult capture = shadowOf(chat).getNextStartedActivityForResult();
        File clip = new File(chat.getExternalCacheDir(), "broken.mp4");
        clip.getParentFile().mkdirs();
        // Plain text saved as .mp4, so compression has nothing it can decode.
        java.nio.file.Files.write(clip.toPath(), "not a video".getBytes());
        shadowOf(chat).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(clip)));
        TestServer.await(() -> {
            host.pump();
            // Polls the app's own database until the video message row has sync_status 2.
            try (android.database.Cursor c = unnamed.DatabaseHelper.getInstance(chat).getReadableDatabase().rawQuery(
                    "select sync_status from messages where media_type = 3", null)) {
                return c.moveToFirst() && c.getInt(0) == 2;
            }
        });
        // No mt 1 frame reached the peer.
        for (Map<String, Object> f : peer.received) assertFalse(((Number) f.get("mt")).intValue() == 1);
    }

    /** The pitch slider's steps run -12..12 semitones; backing out and discarding deletes the recording. */
    @Test
    public void pitchStepsAndDiscardingTheRecording() throws Exception {
        ChatActivity chat = openChat("+15550109007", "+15550109008");
        chat.onDurationChanged(4);
        host.pump();
        RecordAudioActivity record = (RecordAudioActivity) host.top();
        record.findViewById(R.id.btn_record_button).performClick();
        record.findViewById(R.id.btn_record_button).performClick();
        host.pump();
        PitchActivity pitch = (PitchActivity) host.top();
        // More than 44 bytes means the WAV file holds samples past the standard 44-byte header.
        File wav = new File(PitchActivity.getSourcePath(pitch));
        assertTrue(wav.length() > 44);
        SeekBar slider = (SeekBar) pitch.findViewById(R.id.seekBar);
        assertEquals(0, PitchActivity.getPitchValue(pitch));
        slider.setProgress(0);
        assertEquals(-12, PitchActivity.getPitchValue(pitch));
        slider.setProgress(24); // past the colour palette's end
        assertEquals(12, PitchActivity.getPitchValue(pitch));
        // Backing out asks whether to discard, and the positive button confirms.
        pitch.onBackPressed();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        assertTrue(pitch.isDestroyed());
        // the recording is gone (the record screen, in front again, makes a fresh empty file for the next)
        assertEquals(0, wav.length());
        assertFalse(new File(PitchActivity.getDestPath(pitch)).exists());
        // The pitch screen returns RESULT_CANCELED, and the record screen is in front again.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pitch).getResultCode());
        assertEquals(record, host.top());
    }
}
