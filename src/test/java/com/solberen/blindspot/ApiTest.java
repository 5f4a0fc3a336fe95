/*
 * Exercises the app's REST client against the test server from TestServer. Each test starts an
 * APIManager call or a queued request, then polls with TestServer.await until a callback has
 * fired. It then checks both what the callback got and what the server recorded in its State.
 * Error listeners are Failure objects, which reduce each error to one comparable string. Auth and
 * ban failures are also seen as local broadcasts gathered by listenForAuthErrors, which has to be
 * registered before the failing call.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.solberen.blindspot.api.APIManager;
import com.solberen.blindspot.api.ARThreadInfo;
import com.solberen.blindspot.models.BsSessionInfo;
import com.solberen.blindspot.api.base.ARBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.Server;
import standin.State;
import unnamed.PreferenceHelper;

/** The app's REST client (APIManager and its requests) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    final Context app = RuntimeEnvironment.getApplication();
    final Server server = TestServer.get();
    /**
     * Actions from the receiver that listenForAuthErrors registers, in arrival order. The tests
     * compare it to a one-element list, so an extra or a different broadcast fails them.
     */
    final List<String> broadcasts = new ArrayList<>();

    /** What reached an error listener: ecode, and whether the client handled it itself. */
    static final class Failure extends ARBase.BSVolleyError {
        final AtomicReference<String> got = new AtomicReference<>();

        @Override
        public void onErrorResponse(VolleyError error, int errorCode, String errorMessage, boolean isHandled) {
            // Packs both values into one string: errorCode 2 with isHandled true becomes "2 true".
            // The VolleyError and errorMessage are dropped. got stays null until this runs, which
            // is what the tests wait on.
            got.set(errorCode + " " + isHandled);
        }
    }

    /**
     * Listens for both the auth-error and the banned-error actions, so a test also shows that the
     * other one was not sent.
     */
    void listenForAuthErrors() {
        IntentFilter filter = new IntentFilter("com.solberen.blindspot.ACTION_AUTH_ERROR");
        filter.addAction("com.solberen.blindspot.ACTION_USER_BANNED_ERROR");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    @Test
    public void activationIssuesTokensForTheSentCodeOnly() {
        String phone = "12025550171";
        AtomicReference<Object> sent = new AtomicReference<>();
        APIManager.requestCode(phone, sent::set, null);
        TestServer.await(() -> sent.get() != null);
        String code = server.state.users.get(phone).code;

        Failure wrong = new Failure();
        // Picks a code that must differ from the issued one: "1111" if the server issued "0000",
        // otherwise "0000". The server answers with ecode 3, which the client leaves unhandled.
        APIManager.activateCode(app, phone, code.equals("0000") ? "1111" : "0000", r -> { }, wrong);
        TestServer.await(() -> wrong.got.get() != null);
        assertEquals("3 false", wrong.got.get());

        AtomicReference<JSONObject> tokens = new AtomicReference<>();
        APIManager.activateCode(app, phone, code, r -> tokens.set((JSONObject) r), new Failure());
        TestServer.await(() -> tokens.get() != null);
        State.User user = server.state.users.get(phone);
        assertEquals(user.access, tokens.get().optString("access"));
        assertEquals(user.secret, tokens.get().optString("secret"));
    }

    @Test
    public void signedCallsActForTheUserAndABadSignatureIsAnAuthError() {
        State.User user = TestServer.signIn("12025550172");
        listenForAuthErrors();
        AtomicReference<Object> rated = new AtomicReference<>();
        APIManager.rateTheApp(app, 4, "fine", rated::set, new Failure());
        TestServer.await(() -> rated.get() != null);
        assertEquals(4, user.stars);
        assertEquals("fine", user.feedback);

        State.Thread thread = server.state.openThread(user, "12025550179"); // a signed GET, read by Gson
        AtomicReference<BsSessionInfo> info = new AtomicReference<>();
        BSApplication.getRequestQueue().add(ARThreadInfo.getSessionInfo(thread.tid, info::set, new Failure()));
        TestServer.await(() -> info.get() != null);
        info.get().parse();
        assertEquals("12025550179", info.get().phone);

        // Replaces the stored secret so the next signed request carries a signature the server
        // rejects.
        PreferenceHelper.putString2(app, "TOKEN_SECRET", "not-the-secret");
        Failure failure = new Failure();
        APIManager.rateTheApp(app, 1, "x", r -> { }, failure);
        TestServer.await(() -> failure.got.get() != null);
        // ecode 2 comes back already handled. The rating is not applied, and exactly one
        // auth-error broadcast goes out. The access token is removed and the user is marked to
        // join again.
        assertEquals("2 true", failure.got.get());
        assertEquals(4, user.stars);
        assertEquals(List.of("com.solberen.blindspot.ACTION_AUTH_ERROR"), broadcasts);
        assertNull(PreferenceHelper.getString2(app, "ACCESS_TOKEN", null));
        assertTrue(PreferenceHelper.isRejoinUser(app));
    }

    @Test
    public void aBannedUserGetsTheBannedError() {
        State.User user = TestServer.signIn("12025550173");
        user.banned = true;
        listenForAuthErrors();
        Failure failure = new Failure();
        // The blocked id is irrelevant here; the server rejects the banned user's call with ecode
        // 4, handled. Only the banned broadcast is sent, and the auth tokens are cleared.
        APIManager.blockUser("1", r -> { }, failure);
        TestServer.await(() -> failure.got.get() != null);
        assertEquals("4 true", failure.got.get());
        assertEquals(List.of("com.solberen.blindspot.ACTION_USER_BANNED_ERROR"), broadcasts);
        assertFalse(unnamed.AppUtils.hasAuthTokens(app));
    }
}
