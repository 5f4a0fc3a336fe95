package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.PitchActivity;
import com.solberen.blindspot.activities.RecordAudioActivity;
import com.solberen.blindspot.models.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.ActivityNavigator;

/**
 * The voice recording's length rule: it stops by itself after 260 seconds and goes on to the pitch
 * screen. The recorder's classes read the device's clock, which here is the test's (a class of its
 * own, as this setting makes a sandbox of its own and the native pitch library loads once a process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed.RecordTimerTask", "com.solberen.blindspot.views.RecordButton",
        "com.solberen.blindspot.activities.RecordAudioActivity"})
public class RecordLimitTest {
    @Test
    public void recordingStopsItselfAfter260Seconds() throws Exception {
        Host host = new Host();
        TestServer.signIn("+15550109011");
        Peer peer = Peer.join(TestServer.get(), "+15550109012").connect();
        ActivityNavigator.openChat(host.launch(), Session.createTempSession(peer.phone, "Peer", null), null, false);
        host.pump();
        ((ChatActivity) host.top()).onDurationChanged(4); // the attach menu's audio row
        host.pump();
        RecordAudioActivity record = (RecordAudioActivity) host.top();
        record.findViewById(R.id.btn_record_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(259));
        host.pump();
        assertEquals(record, host.top());
        assertTrue(Host.texts(record).contains("04:19"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host.pump();
        assertEquals(PitchActivity.class, host.top().getClass());
        peer.close();
    }
}
