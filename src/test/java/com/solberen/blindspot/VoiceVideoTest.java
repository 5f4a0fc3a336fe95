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

import java.io.File;
import java.util.Map;

import unnamed.ActivityNavigator;

/** J10 video and J11 voice messages: recorded, processed by the native and ffmpeg stand-ins, sent and played. */
@RunWith(RobolectricTestRunner.class)
public class VoiceVideoTest {
    private final Host host = new Host();
    private Peer peer;

    @After
    public void close() {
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

    /** Hands the result of a finished screen to the screen that started it for a result, as Android does. */
    private void returnResult(Activity caller, Activity finished) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        ShadowActivity done = shadowOf(finished);
        shadowOf(caller).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
        host.pump();
    }

    /** Runs the app (looper, services) until the peer has a frame of this mt. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> awaitFrame(int mt) {
        Map<String, Object>[] found = new Map[1];
        TestServer.await(() -> {
            host.pump();
            for (Map<String, Object> f : peer.received) {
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
        Thread.sleep(300);
        record.findViewById(R.id.btn_record_button).performClick();
        host.pump();
        PitchActivity pitch = (PitchActivity) host.top();
        assertTrue(pitch.playing);
        ((SeekBar) pitch.findViewById(R.id.seekBar)).setProgress(18);
        assertEquals(6, PitchActivity.getPitchValue(pitch));
        pitch.toolbar.findViewById(R.id.text_pitch_next).performClick();
        TestServer.await(pitch::isFinishing);
        String mp3 = shadowOf(pitch).getResultIntent().getStringExtra(".EXTRA_FILE_PATH");
        assertTrue(mp3.endsWith(".mp3") && new File(mp3).length() > 0);
        host.pump();
        returnResult(record, pitch);
        returnResult(chat, record);
        Map<String, Object> frame = awaitFrame(1);
        assertEquals(4, ((Number) frame.get("media_type")).intValue());
    }
}
