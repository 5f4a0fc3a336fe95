package com.solberen.blindspot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import standin.Server;
import standin.State;
import unnamed.DeviceConfig;
import unnamed.PreferenceHelper;

import java.util.concurrent.Callable;

/**
 * One stand-in server for each Robolectric sandbox (a class loader of the app), on the address that
 * the setting blindspot.server (set by the build for tests and the start) points the app at. A
 * second sandbox finds that port taken by the first one's server: it starts its own on a free port
 * and moves the setting there before its app reads it (TestBSApplication starts it first).
 */
public final class TestServer {
    private static Server server;

    public static synchronized Server get() {
        if (server == null) {
            try {
                Server s = new Server();
                try {
                    s.start(java.net.URI.create(System.getProperty("blindspot.server")).getPort());
                } catch (java.io.IOException taken) {
                    s = new Server();
                    System.setProperty("blindspot.server", s.start(0));
                }
                server = s;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Makes the app a user that has joined the stand-in with this phone, as the join flow leaves it.
     * The phone is in the form the join flow gives the server and stores as client_id: country code
     * and national number, digits only (e.g. "12025550143" for +1 202-555-0143).
     */
    public static State.User signIn(String phone) {
        Server s = get();
        s.state.requestCode(phone);
        State.User user = s.state.activate(phone, s.state.users.get(phone).code);
        PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ACCESS_TOKEN", user.access)
                .putString("TOKEN_SECRET", user.secret)
                .putBoolean("IS_LOGGED", true)
                .putBoolean("AUTH_STATE", true)
                .putString("client_id", phone)
                .commit();
        DeviceConfig.clientKey = phone;
        return user;
    }

    /** Runs the main looper (and its clock) until the condition holds (the app's answers arrive on it). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                // the app's clock moves with the waiting, so its delayed work (batching, retries) runs
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
