package com.solberen.blindspot;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solberen.blindspot.broadcast.InternetBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import standin.State;

/** The network goes and comes back; the app watches for it and connects the chat again. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    private static final String ME = "+15550001401";

    @Test
    public void regainingTheNetworkReconnectsTheChat() {
        Host host = new Host();
        State.User me = TestServer.signIn(ME);
        State state = TestServer.get().state;
        int from = state.log.size();
        host.launch();
        TestServer.await(() -> state.log.subList(from, state.log.size()).contains("ws: " + ME + " connected"));

        // the network is lost: the connection drops and the app starts watching the network
        ConnectivityManager manager = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        NetworkInfo wifi = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        int lost = state.log.size();
        TestServer.get().relay.cut(me);
        ComponentName receiver = new ComponentName(host.app, InternetBroadcastReceiver.class);
        TestServer.await(() -> {
            host.pump();
            return host.app.getPackageManager().getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        });

        // it comes back: the system's broadcast reaches the receiver, the chat connects again
        network.setActiveNetworkInfo(wifi);
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.pump();
        TestServer.await(() -> state.log.subList(lost, state.log.size()).contains("ws: " + ME + " connected"));
    }
}
