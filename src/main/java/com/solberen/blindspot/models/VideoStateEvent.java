/*
 * Bundles whether a video is playing with its progress and duration, all set once through the
 * constructor.
 */
package com.solberen.blindspot.models;

public class VideoStateEvent {
    public boolean isPlaying;
    public int progress;
    public int duration;

    public VideoStateEvent(boolean isPlaying, int progress, int duration) {
        this.isPlaying = isPlaying;
        this.progress = progress;
        this.duration = duration;
    }
}
