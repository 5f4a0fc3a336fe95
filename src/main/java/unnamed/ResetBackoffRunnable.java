/*
 * Restores RetryHandler's counters to 5 tries and a 500 ms back-off, clears backingOff, and
 * removes any pending reconnect step, ending the chain.
 */
package unnamed;

public final class ResetBackoffRunnable implements Runnable {
    final RetryHandler retryHandler;

    protected ResetBackoffRunnable(RetryHandler retryHandler_) {
        this.retryHandler = retryHandler_;
    }

    @Override
    public final void run() {
        AppUtils.logDebug();
        this.retryHandler.retriesLeft = 5;
        this.retryHandler.backingOff = false;
        this.retryHandler.backoffMillis = 500;
        this.retryHandler.handler.removeCallbacks(this.retryHandler.reconnectRunnable);
    }
}
