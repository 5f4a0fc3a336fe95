/*
 * Holds a connection flag that is either none (0, also the starting value) or killed. Each read
 * and write goes through a synchronized method, so every thread sees one consistent value.
 */
package com.solberen.blindspot.messaging.connection;

public class MessagingConnectionState {

    public static final int STATE_NONE = 0;
    public static final int STATE_KILLED = 1;
    private int state;

    public synchronized void setStateNone() {
        state = STATE_NONE;
    }

    public synchronized void setStateKilled() {
        state = STATE_KILLED;
    }

    public synchronized int get() {
        return state;
    }

    public synchronized boolean isKilled() {
        return state == STATE_KILLED;
    }
}
