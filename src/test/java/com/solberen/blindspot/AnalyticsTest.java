package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.solberen.com.analytics.Utils.AnalyicsConstants;
import standin.State;
import unnamed.EventCodes;

/** Analytics: what the screens log is kept in files and posted to the log endpoint at the next start. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void theScreensEventsReachTheLogAtTheNextStart() throws Exception {
        Host host = new Host();
        TestServer.signIn("+15550001501");
        State state = TestServer.get().state;
        int before = state.analytics.size();
        host.launch();
        Thread.sleep(500); // the file writes run on the analytics thread

        // the app starts again (a new process): the stored session goes to the server
        host.app.onCreate();
        TestServer.await(() -> state.analytics.size() > before);

        JSONObject batch = new JSONObject(state.analytics.get(before));
        assertEquals(TestBSApplication.DEVICE_ID, batch.getString("did"));
        JSONObject sessions = batch.getJSONObject("sessions");
        assertEquals(1, sessions.length());
        JSONArray events = sessions.getJSONArray(sessions.keys().next());
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) ids.add(events.getJSONArray(i).getString(0));
        // the session's start event, then the inbox's
        assertEquals(Arrays.asList(AnalyicsConstants.EVENTS.START[0], EventCodes.INBOX[0]), ids.subList(0, 2));
        assertEquals("10", ids.get(ids.size() - 1));       // closed by the batch
    }

    @Test
    public void aBatchClosesOpenSessionsOnlyAndKeepsUsageAsItIs() throws Exception {
        Host host = new Host();
        ArrayList<String> sessions = new ArrayList<>(java.util.Arrays.asList("17,100,0,1,EVENT_SPLIT10,160,60,1,", "17,200,0,1,EVENT_SPLIT"));
        ArrayList<String> usage = new ArrayList<>(java.util.Collections.singletonList("200,inbox,,,,0,1,EVENT_SPLIT"));
        JSONObject batch = analytics.solberen.com.analytics.managers.AEventBuilder.buildJsonAnalyticsEvent(host.app, sessions, usage, "d");

        List<Integer> lengths = new ArrayList<>();
        JSONObject s = batch.getJSONObject("sessions");
        for (java.util.Iterator<String> k = s.keys(); k.hasNext(); ) {
            JSONArray events = s.getJSONArray(k.next());
            lengths.add(events.length());
            assertEquals("10", events.getJSONArray(events.length() - 1).getString(0));
        }
        java.util.Collections.sort(lengths);
        assertEquals(java.util.Arrays.asList(2, 2), lengths);
        JSONObject u = batch.getJSONObject("usage");
        assertEquals(1, u.getJSONArray(u.keys().next()).length());
        assertEquals("inbox", u.getJSONArray(u.keys().next()).getJSONArray(0).getString(1));
    }
}
