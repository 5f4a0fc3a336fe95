package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;
import com.solberen.blindspot.activities.join_flow.JoinActivity;
import com.solberen.blindspot.activities.join_flow.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Server;
import unnamed.PreferenceHelper;

/** The join flow from the launcher, against the stand-in server, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {
    static final String PHONE = "2025550143";
    static final String CLIENT_ID = "1" + PHONE;

    @Test
    public void newUserJoinsFromTheTutorialToTheInbox() {
        Server server = TestServer.get();
        Host host = new Host();
        Activity tutorial = host.launch();
        assertEquals(TutorialActivity.class, tutorial.getClass());
        for (int page = 0; page < 3; page++) {
            tutorial.findViewById(R.id.next_button).performClick();
            host.pump();
        }
        button(DialogInterface.BUTTON_POSITIVE).performClick(); // accept the terms
        host.pump();

        Activity join = host.top();
        assertEquals(JoinActivity.class, join.getClass());
        ((EditText) join.findViewById(R.id.et_phone)).setText(PHONE);
        clickToolbarIcon(join);
        assertTrue(message().contains("+" + CLIENT_ID));
        button(DialogInterface.BUTTON_POSITIVE).performClick(); // confirm the number
        host.pump();

        Activity code = until(host, ActivateCodeActivity.class);
        type(code, server.state.users.get(CLIENT_ID).code); // the code the server sent (its log shows it)

        until(host, InboxActivity.class);
        assertEquals(server.state.users.get(CLIENT_ID).access, PreferenceHelper.getString2(host.app, "ACCESS_TOKEN", null));
        assertEquals(CLIENT_ID, PreferenceHelper.getString2(host.app, "client_id", null));
    }

    /** Lets time pass (the app's delays, the server's answers) until the screen in front is of the class. */
    static Activity until(Host host, Class<? extends Activity> screen) {
        long end = System.currentTimeMillis() + 15000;
        while (!screen.isInstance(host.top()) && System.currentTimeMillis() < end) later(host, 100);
        assertEquals(screen, host.top().getClass());
        return host.top();
    }

    /** Runs the main looper's clock forward, then lets the host follow what started. */
    static void later(Host host, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.pump();
    }

    static void type(Activity code, String digits) {
        int[] ids = {R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four};
        for (int i = 0; i < 4; i++) ((EditText) code.findViewById(ids[i])).setText(digits.substring(i, i + 1));
    }

    static void clickToolbarIcon(Activity activity) {
        ((com.solberen.blindspot.activities.BaseActivity) activity).toolbar.findViewById(R.id.icon).performClick();
    }

    static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return (AlertDialog) d;
    }

    static android.widget.Button button(int which) {
        return dialog().getButton(which);
    }

    static String message() {
        TextView t = (TextView) dialog().findViewById(android.R.id.message);
        return t.getText().toString();
    }
}
