/*
 * Host-activity media callbacks: toolbar query and show, plus the prepared video duration.
 */
package com.solberen.blindspot.listeners;

public interface ActivityMediaListener {
    boolean isToolBarShowing();

    void showToolBar();

    void onVideoPrepared(int duration);
}
