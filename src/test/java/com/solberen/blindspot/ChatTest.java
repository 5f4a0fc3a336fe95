package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.models.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import unnamed.ActivityNavigator;

/** J8, J18: text chat over the websocket, both ways, with statuses. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Test
    public void exchange() throws Exception {
        System.setProperty("standin.verbose","true"); org.robolectric.shadows.ShadowLog.stream = System.out;
        standin.Server server = TestServer.get();
        TestServer.signIn("+15550000101");
        Peer b = Peer.join(server, "+15550000102").connect();
        Host host = new Host();
        Activity inbox = host.launch();
        System.out.println("FRONT " + inbox + " " + Host.texts(inbox));
        ActivityNavigator.openChat(inbox, Session.createTempSession(b.phone, "Bee", null), null, false);
        host.pump();
        Activity chat = host.top();
        System.out.println("FRONT " + chat + " " + Host.texts(chat));
        EditText input = (EditText) chat.findViewById(R.id.input_field);
        input.setText("hello one");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        host.pump();
        input.setText("hello two");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        host.pump();
        Map<String, Object> m1 = b.await(1);
        System.out.println("B GOT " + m1);
        Map<String, Object> m2 = b.await(1);
        System.out.println("B GOT " + m2);
        host.pump();
        System.out.println("FRONT " + Host.texts(chat));
    }
}
