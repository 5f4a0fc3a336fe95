/*
 * Drives the join flow as a user would, under Robolectric, with a Host for the screens and the
 * server from TestServer, whose recorded users, codes and log the asserts read. The static helpers
 * carry the steps: until and later move the main looper and pump the host until the wanted screen
 * is in front; dialog, button and message read the latest dialog; type fills the four code digits;
 * clickToolbarIcon submits the number. rejoin sets a preference so a launch goes straight to the
 * join screen. Tests that need code entry instead first request a code on the server and write the
 * code-request preferences.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.solberen.blindspot.activities.WebViewActivity;
import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;
import com.solberen.blindspot.activities.join_flow.JoinActivity;
import com.solberen.blindspot.activities.join_flow.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Server;
import unnamed.PreferenceHelper;

/** The join flow from the launcher, against the stand-in server, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {
    static final String PHONE = "2025550143";
    /**
     * The number with country code 1 in front, the form the confirm dialog shows and the key the
     * server stores the user under.
     */
    static final String CLIENT_ID = "1" + PHONE;

    @Test
    public void newUserJoinsFromTheTutorialToTheInbox() {
        Server server = TestServer.get();
        Host host = new Host();
        Activity tutorial = host.launch();
        assertEquals(TutorialActivity.class, tutorial.getClass());
        // Three clicks pass the three tutorial pages; after them a dialog with the terms is
        // showing.
        for (int page = 0; page < 3; page++) {
            tutorial.findViewById(R.id.next_button).performClick();
            host.pump();
        }
        // The terms dialog's message is a Spanned; its first ClickableSpan opens the terms page.
        android.text.Spanned terms = (android.text.Spanned) ((TextView) dialog().findViewById(android.R.id.message)).getText();
        terms.getSpans(0, terms.length(), android.text.style.ClickableSpan.class)[0].onClick(null); // the terms link
        host.pump();
        Activity page = host.top();
        assertEquals(WebViewActivity.class, page.getClass());
        // Finishing the page returns to the still-open terms dialog.
        page.finish(); // back from the terms page
        host.pump();
        button(DialogInterface.BUTTON_POSITIVE).performClick(); // accept the terms
        host.pump();

        Activity join = host.top();
        assertEquals(JoinActivity.class, join.getClass());
        ((EditText) join.findViewById(R.id.et_phone)).setText(PHONE);
        // Submitting shows a confirm dialog with the number in the form +1….
        clickToolbarIcon(join);
        assertTrue(message().contains("+" + CLIENT_ID));
        button(DialogInterface.BUTTON_POSITIVE).performClick(); // confirm the number
        host.pump();

        // until waits up to 15 s of real time for the code screen.
        Activity code = until(host, ActivateCodeActivity.class);
        // The code the server stored for this user is typed into the four digit fields.
        type(code, server.state.users.get(CLIENT_ID).code); // the code the server sent (its log shows it)

        until(host, InboxActivity.class);
        // The access token and client id the app saved must match the server's user.
        assertEquals(server.state.users.get(CLIENT_ID).access, PreferenceHelper.getString2(host.app, "ACCESS_TOKEN", null));
        assertEquals(CLIENT_ID, PreferenceHelper.getString2(host.app, "client_id", null));
        // the push token fetched on the tutorial went with the activation
        assertFalse(PreferenceHelper.getGcmRegId(host.app).isEmpty());
        assertEquals(PreferenceHelper.getGcmRegId(host.app), server.state.users.get(CLIENT_ID).gcmToken);
    }

    /** A user sent back to join (K_REJOIN_USER) goes from the launcher straight to the join screen. */
    static Activity rejoin(Host host) {
        PreferenceHelper.putBoolean2(host.app, "K_REJOIN_USER", true);
        Activity join = host.launch();
        assertEquals(JoinActivity.class, join.getClass());
        return join;
    }

    @Test
    public void theNumberIsCheckedAgainstTheChosenCountry() {
        Host host = new Host();
        Activity join = rejoin(host);
        EditText phone = (EditText) join.findViewById(R.id.et_phone);
        clickToolbarIcon(join); // empty field
        assertEquals(join.getString(R.string.invalid_number), message());
        // Dismisses the error dialog before the next attempt.
        button(DialogInterface.BUTTON_POSITIVE).performClick();

        phone.setText("79111234"); // not a number of the default country, the US
        clickToolbarIcon(join);
        // A number that is invalid for the chosen country shows the unknown-error text.
        assertEquals(join.getString(R.string.unknown_error_message), message());
        button(DialogInterface.BUTTON_NEGATIVE).performClick();

        join.findViewById(R.id.et_country).performClick(); // pick the United Kingdom
        String[] countries = join.getResources().getStringArray(R.array.CountryCodes);
        // The entry's index in the country array is the row to click in the picker.
        int uk = java.util.Arrays.asList(countries).indexOf("44|United Kingdom|GB");
        dialog().getListView().performItemClick(null, uk, uk);
        host.pump();
        // The field shows the country name in upper case.
        assertEquals("UNITED KINGDOM", ((TextView) join.findViewById(R.id.et_country)).getText().toString());
        phone.setText("07911123456");
        clickToolbarIcon(join);
        // The leading 0 is dropped: 07911123456 becomes +447911123456 at the start of the confirm
        // message.
        assertTrue(message().startsWith("+447911123456\n"));
        // Without confirming, the join screen stays in front.
        assertEquals(join, host.top());
    }

    @Test
    public void aBannedNumberIsToldSoAndAWrongCodeIsAskedAgain() {
        Server server = TestServer.get();
        // The server marks this number as banned before the app tries to join with it.
        server.state.userFor("447911123499").banned = true;
        Host host = new Host();
        Activity join = rejoin(host);
        join.findViewById(R.id.et_country).performClick();
        int uk = java.util.Arrays.asList(join.getResources().getStringArray(R.array.CountryCodes)).indexOf("44|United Kingdom|GB");
        dialog().getListView().performItemClick(null, uk, uk);
        ((EditText) join.findViewById(R.id.et_phone)).setText("7911123499");
        clickToolbarIcon(join);
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        // Passing join as "not" waits for a new JoinActivity instance rather than returning the
        // current one.
        Activity back = until(host, JoinActivity.class, join);
        // The new join screen carries error code 4 in its extras and shows the terms description
        // text.
        assertEquals(4, back.getIntent().getIntExtra(".EXTRA_ERROR_CODE", -1));
        assertEquals(back.getString(R.string.terms_description), message());

        // a code requested in time: the launcher opens code entry
        String phone = "12025550166";
        // A server-side request plus these preferences make the next launch open code entry; the
        // rejoin flag is cleared so it does not send the launch to the join screen.
        server.state.requestCode(phone);
        PreferenceHelper.putBoolean2(host.app, "ACTIVATE_CODE_REQUESTED", true);
        PreferenceHelper.putLong2(host.app, "ACTIVATE_CODE_TIME", System.currentTimeMillis());
        PreferenceHelper.putString2(host.app, "ACTIVATION_CODE", phone);
        PreferenceHelper.putBoolean2(host.app, "K_REJOIN_USER", false);
        Host second = new Host();
        Activity code = second.launch();
        assertEquals(ActivateCodeActivity.class, code.getClass());
        // The typed code always differs from the real one: 0000, or 1111 when the real code is
        // 0000.
        type(code, server.state.users.get(phone).code.equals("0000") ? "1111" : "0000");
        // A wrong code brings up a new code screen marked with Validation_error, and no auth
        // tokens are stored.
        Activity again = until(second, ActivateCodeActivity.class, code);
        assertTrue(again.getIntent().getBooleanExtra("Validation_error", false));
        assertEquals(again.getString(R.string.enter_activation_code), message());
        assertFalse(unnamed.AppUtils.hasAuthTokens(host.app));
    }

    @Test
    public void aNewCodeCanBeAskedForOnlyAfterAMinute() {
        Server server = TestServer.get();
        String phone = "12025550167";
        server.state.requestCode(phone);
        PreferenceHelper.putBoolean2(RuntimeEnvironment.getApplication(), "ACTIVATE_CODE_REQUESTED", true);
        PreferenceHelper.putLong2(RuntimeEnvironment.getApplication(), "ACTIVATE_CODE_TIME", System.currentTimeMillis());
        PreferenceHelper.putString2(RuntimeEnvironment.getApplication(), "ACTIVATION_CODE", phone);
        Host host = new Host();
        Activity code = host.launch();
        TextView resend = (TextView) code.findViewById(R.id.resend_label);
        // One second in, the label is counting down and ends in 00:5 followed by a digit.
        later(host, 1000);
        assertTrue(resend.getText().toString().matches(".* 00:5\\d"));
        // Tapping it while the minute runs shows the "again" message instead of sending a request.
        resend.performClick();
        assertEquals(code.getString(R.string.enter_request_code_again), message());
        button(DialogInterface.BUTTON_NEGATIVE).performClick();

        // back a minute later (the start of the window is kept): a new code may be asked for
        PreferenceHelper.putLong2(host.app, "mm:resend:start", System.currentTimeMillis() - 61000);
        Host again = new Host();
        code = again.launch();
        TextView label = (TextView) code.findViewById(R.id.resend_label);
        // Once the window has passed, the label offers a new request.
        assertEquals(code.getString(R.string.request_code), label.getText().toString());
        label.performClick();
        assertEquals(code.getString(R.string.enter_request_code), message());
        button(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Resend code"
        String idle = code.getString(R.string.request_code);
        // The label leaves its idle text once the new request starts a countdown.
        TestServer.await(() -> !label.getText().toString().equals(idle));
        // Two log lines for this number: the request in the setup and the resend.
        assertEquals(2, server.state.log.stream().filter(l -> l.startsWith("code for " + phone)).count());
        // The countdown restarted, so it reads 00:5x or 00:6x.
        assertTrue(label.getText().toString().matches(".* 00:[56]\\d"));
        assertEquals(code.getString(R.string.enter_request_code_again), message());
    }

    /** Lets time pass (the app's delays, the server's answers) until the screen in front is of the class. */
    static Activity until(Host host, Class<? extends Activity> screen) {
        return until(host, screen, null);
    }

    /** The same, for a new screen other than the one given. */
    static Activity until(Host host, Class<? extends Activity> screen, Activity not) {
        // Real-time deadline of 15 s; each round moves the looper 100 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!(screen.isInstance(host.top()) && host.top() != not) && System.currentTimeMillis() < end) later(host, 100);
        // Asserting after the loop makes a timeout fail with the class that is actually in front.
        assertEquals(screen, host.top().getClass());
        return host.top();
    }

    /** Runs the main looper's clock forward, then lets the host follow what started. */
    static void later(Host host, long millis) {
        // Advances the looper clock first, so delayed posts run before the host follows what they
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.pump();
    }

    static void type(Activity code, String digits) {
        int[] ids = {R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four};
        // digits needs at least four characters; each field gets one.
        for (int i = 0; i < 4; i++) ((EditText) code.findViewById(ids[i])).setText(digits.substring(i, i + 1));
    }

    static void clickToolbarIcon(Activity activity) {
        ((com.solberen.blindspot.activities.BaseActivity) activity).toolbar.findViewById(R.id.icon).performClick();
    }

    static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing dialog fails here rather than at the cast.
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
