/*
 * Posted by RetryHandler.schedule; each run hands control to reconnectIfHasMoreTries, which counts
 * tries, reposts itself and calls the listener.
 */
package unnamed;

public final class ReconnectRunnable implements Runnable {
    final RetryHandler retryHandler;
    private final ReconnectListener listener;

    public ReconnectRunnable(RetryHandler retryHandler_, ReconnectListener listener_) {
        this.retryHandler = retryHandler_;
        this.listener = listener_;
    }

    @Override
    public final void run() {
        this.retryHandler.reconnectIfHasMoreTries();
    }
}
