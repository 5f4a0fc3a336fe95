/*
 * Relays connectivity broadcasts to a static list of listeners, turning their input on or off
 * according to whether a network is available. The list is shared by every receiver instance and
 * is changed through addListener and removeListener.
 */
package com.solberen.blindspot.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import unnamed.ActionModeProvider;
import unnamed.ConnectivityHelper;

public class InternetBroadcastReceiver extends BroadcastReceiver {
    private final ConnectivityHelper connectivityChecker;
    public static ArrayList<ActionModeProvider> listeners = new ArrayList<>();

    public InternetBroadcastReceiver() {
        connectivityChecker = new ConnectivityHelper();
    }

    protected InternetBroadcastReceiver(ConnectivityHelper connectivityChecker) {
        this.connectivityChecker = connectivityChecker;
    }

    @Override
    public void onReceive(Context context, Intent action) {
        boolean connected = ConnectivityHelper.isNetworkAvailable(context);
        // Iterates the live list, so a listener must not add or remove listeners from inside
        // setInputEnabled.
        for (ActionModeProvider l : listeners)
            l.setInputEnabled(connected);
    }

    public static void addListener(ActionModeProvider listener) {
        listeners.add(listener);
    }

    public static void removeListener(ActionModeProvider listener) {
        listeners.remove(listener);
    }
}
