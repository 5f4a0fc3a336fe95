/*
 * Callbacks fired when the chat socket connects or disconnects.
 */
package com.solberen.blindspot.interfaces;

public interface ChatConnectionListener {

    void onSocketDisconnected();

    void onSocketConnected();

}
