/*
 * Pauses a VideoPageFragment's video when a call rings or goes off-hook, but only if that page is
 * visible to the user and playing. The idle state is not handled, so playback is not resumed after
 * the call.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallListener extends PhoneStateListener {
    final VideoPageFragment fragment;

    PhoneCallListener(final VideoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallStateChanged(final int state, final String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (fragment.getUserVisibleHint()) {
                    if (fragment.isVideoPlaying()) {
                        fragment.pauseVideo();
                    }
                }
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
