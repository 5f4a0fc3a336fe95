/*
 * Once the player is prepared, starts the fragment's progress timer and, if a host is attached,
 * reports the duration in milliseconds.
 */
package unnamed;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPageFragment fragment;

    VideoPreparedListener(final VideoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        fragment.startProgressTimer();
        if (fragment.host != null) {
            fragment.host.onVideoDuration(mp.getDuration());
        }
    }
}
