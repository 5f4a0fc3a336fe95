/*
 * Schedules reconnects with exponential back-off on an Android Handler bound to the constructing
 * thread's looper. onConnectionLost starts a chain of ReconnectRunnable posts; each step reposts
 * itself at twice the delay, calls the listener's reconnect and uses up a try. cancel sets stopped
 * and clears every post; connectIfNeeded clears stopped and posts ResetBackoffRunnable, which
 * restores the counters and ends the chain.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RetryHandler {
    public static final long maxBackoffMillis = TimeUnit.MINUTES.toMillis(1L);
    private static final long baseDelayMillis = TimeUnit.SECONDS.toMillis(1L);
    boolean backingOff;
    protected int backoffMillis;
    protected Runnable resetRunnable;
    protected int retriesLeft;
    Handler handler;
    /**
     * A random value from AppUtils.randomUpTo(500), fixed for the instance, added to every
     * scheduled delay.
     */
    private int initialOffset;
    AtomicBoolean stopped;
    private final ReconnectListener listener;
    protected ReconnectRunnable reconnectRunnable;

    public RetryHandler(ReconnectListener listener_) {
        this.backoffMillis = 500;
        this.resetRunnable = new ResetBackoffRunnable(this);
        this.retriesLeft = 5;
        this.handler = new Handler();
        this.initialOffset = AppUtils.randomUpTo(500);
        this.stopped = new AtomicBoolean(false);
        this.listener = listener_;
        this.reconnectRunnable = new ReconnectRunnable(this, listener_);
    }

    /**
     * Only the first loss after a reset starts the chain; while backingOff is set, later losses
     * only cancel a pending reset, since the chain is already running.
     */
    public final void onConnectionLost() {
        if (!this.stopped.get()) {
            this.handler.removeCallbacks(this.resetRunnable);
            AppUtils.logDebug();
            if (!this.backingOff) {
                if (this.retriesLeft < 0) {
                    AppUtils.logError();
                } else {
                    new StringBuilder("RetryHandler.onConnectionLost() --> reconnect back-off set to ").append(this.backoffMillis);
                    AppUtils.logDebug();
                    this.schedule((long) this.backoffMillis);
                }

                AppUtils.logDebug();
                this.backingOff = true;
            } else {
                AppUtils.logDebug();
            }

        }
    }

    private void schedule(long delayMillis) {
        this.handler.postDelayed(this.reconnectRunnable, (long) this.initialOffset + delayMillis);
    }

    final void scheduleNow() {
        // Runs the reset on the handler's thread so it is ordered with the reconnect posts.
        this.handler.postDelayed(this.resetRunnable, 0L);
    }

    public final void cancel() {
        this.stopped.set(true);
        // The null token removes every pending post, both reconnect steps and a pending reset.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Trace from 5 tries and 500 ms: run one posts the next step at offset plus 500, doubles to
     * 1000, reconnects and leaves 4; runs two to five post at 1000, 2000, 4000 and 8000. Run six
     * finds 0 tries, resets to 5 and 500, and waits offset plus one minute. The chain repeats
     * until cancel or a reset removes it.
     */
    protected final void reconnectIfHasMoreTries() {
        if (!this.stopped.get()) {
            new StringBuilder("RetryHandler.reconnectIfHasMoreTries() --> retryConnecting called with tries left: ").append(this.retriesLeft);
            AppUtils.logDebug();
            // Out of tries: resets the counters and schedules a reconnect one minute out.
            if (this.retriesLeft <= 0) {
                AppUtils.logError();
                this.retriesLeft = 5;
                this.backoffMillis = 500;
                this.schedule(maxBackoffMillis);
                return;
            } else if (this.listener != null) {
                new StringBuilder("ReconnectRunnable.postNextReconnectAttempt() --> reconnect back-off set to ").append(this.backoffMillis);
                AppUtils.logError();
                this.schedule((long) this.backoffMillis);
                this.backoffMillis *= 2;
                this.listener.reconnect();
            }

            --this.retriesLeft;
        }
    }
}
