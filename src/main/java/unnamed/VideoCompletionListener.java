/*
 * When the clip ends, the fragment is reset: the video pauses, the progress timer stops, the seek
 * bar returns to zero and the large play icon is shown.
 */
package unnamed;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPageFragment fragment;

    VideoCompletionListener(final VideoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        fragment.resetPlayback();
    }
}
