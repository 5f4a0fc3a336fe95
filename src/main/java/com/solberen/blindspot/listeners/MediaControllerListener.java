/*
 * Callbacks that toggle video playback with progress and animate the video bar.
 */
package com.solberen.blindspot.listeners;

public interface MediaControllerListener  {

    void changeVideoState(boolean shouldPlay, int progressLeft);

    void animateVideoBar(boolean isPlaying);
}
