/*
 * Tracks the socket's lifecycle as one of four int codes (0, 1, 3, 4). Each code is read and set
 * through synchronized methods, so checks and changes happen one at a time across threads.
 */
package com.solberen.blindspot.messaging.connection;

public class SocketConnectionState {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_DISCONNECTED = 4;

    private int state = STATE_NONE;

    public synchronized int get() {
        return state;
    }

    public synchronized void setStateConnecting() {
        state = STATE_CONNECTING;
    }

    public synchronized void setStateDisconnected() {
        state = STATE_DISCONNECTED;
    }

    public synchronized void setStateConnected() {
        state = STATE_CONNECTED;
    }

    public synchronized boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public synchronized boolean isConnecting() {
        return state == STATE_CONNECTING;
    }

    public synchronized boolean isDisconnected() {
        // Counts the initial none state as disconnected, so a fresh instance reports disconnected
        // rather than neither.
        return state == STATE_DISCONNECTED || state == STATE_NONE;
    }

    public synchronized void setNone() {
        state = STATE_NONE;
    }
}
