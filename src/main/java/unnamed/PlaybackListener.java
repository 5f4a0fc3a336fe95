/*
 * Callback pair signalling that playback started or stopped.
 */
package unnamed;

public interface PlaybackListener {
    void onPlaybackStart();

    void onPlaybackStop();
}
