/*
 * Schedules reconnect attempts on an Android Handler after a connection drops, doubling the delay
 * each time, and restores the full retry budget once a connection stays up for one second.
 * onConnectionLost posts ReconnectRunnable, which calls reconnectIfHasMoreTries. Each attempt
 * posts the next one before it asks the RetryClient to reconnect, so the chain runs until
 * ResetRetryPolicy removes the pending runnable or stop clears the Handler. triesLeft,
 * backOffDelay and isReconnectRunning are shared between the posted runnables and the public
 * callbacks.
 */
package com.solberen.blindspot.messaging.connection;

import android.os.Handler;

import com.solberen.blindspot.utils.Utils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler {

    /**
     * A new connection must last this long (1000 ms) before the retry state is reset; a drop
     * sooner cancels the reset and keeps the current back-off and tries.
     */
    private static final long MIN_TIME_FOR_LIVE_CONNECTION = TimeUnit.SECONDS.toMillis(1);
    protected int backOffDelay = MIN_DELAY;
    public static final int MIN_DELAY = 500;

    protected int triesLeft = MAX_RETRIES;
    public static final int MAX_RETRIES = 5;

    protected ReconnectRunnable reconnectRunnable;
    protected Runnable resetRetryPolicy = new ResetRetryPolicy();
    protected void setResetRunnable(Runnable resetRunnable){
        resetRetryPolicy = resetRunnable;
    }

    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper and every
     * posted runnable runs on that thread.
     */
    private Handler handler = new Handler();

    private final RetryClient retryClient;
    /**
     * Jitter is picked once per instance and added to every scheduled delay, including the
     * one-minute pause.
     */
    private int randomSeed = Utils.randBetween(0, MIN_DELAY);
    /**
     * Stops a second loss from starting a parallel chain; only ResetRetryPolicy sets it back to
     * false.
     */
    private boolean isReconnectRunning;
    private AtomicBoolean isStopped = new AtomicBoolean(false);

    public static final long LAST_RESORT_BACK_OFF = TimeUnit.MINUTES.toMillis(1);

    public RetryHandler(RetryClient retryClient) {
        this.retryClient = retryClient;
        reconnectRunnable = new ReconnectRunnable(retryClient);
    }

    public void onConnectionEstablished() {
        Utils.logd("RetryHandler.onConnectionEstablished() --> connected to server");
        // Removes any reset still pending from an earlier connection, so the one-second window
        // restarts from this connection.
        handler.removeCallbacks(resetRetryPolicy);
        scheduleResetPolicy(MIN_TIME_FOR_LIVE_CONNECTION);
    }

    public void onConnectionLost() {
        if (!isStopped.get()) {
            handler.removeCallbacks(resetRetryPolicy);

            Utils.logd("RetryHandler.onConnectionLost() --> removed retry policy runnable");
            // While a chain is running, its next attempt is already posted, so another loss only
            // logs.
            if (!isReconnectRunning) {
                reconnect();
                Utils.logd("RetryHandler.onConnectionLost() --> connection closed, Attempting to reconnect");
                isReconnectRunning = true;
            } else {
                Utils.logd("RetryHandler.onConnectionLost() --> connection closed, letting the reconnect do it work");
            }
        }
    }

    private void reconnect() {
        if (triesLeft < 0) {
            Utils.loge("RetryHandler.onConnectionLost() --> reconnect Reached max tries, aborting!");
        } else {
            Utils.logd("RetryHandler.onConnectionLost() --> reconnect back-off set to " + backOffDelay);
            scheduleNextTry(backOffDelay);
        }
    }

    protected void scheduleNextTry(long backOffTime) {
        handler.postDelayed(reconnectRunnable, randomSeed + backOffTime);
    }

    protected void scheduleResetPolicy(long delay){
        handler.postDelayed(resetRetryPolicy, delay);
    }

    /**
     * Clears every pending reconnect and reset runnable; isStopped then turns onConnectionLost and
     * reconnectIfHasMoreTries into no-ops until start.
     */
    public void stop() {
        isStopped.set(true);
        handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        /**
         * Ensure that the resetRetryPolicy is only posted when coming back from a stopped state
         */
        if (isStopped.getAndSet(false)) {
            // Running the reset at once restores full tries and back-off and clears
            // isReconnectRunning, so the next loss after a restart starts a fresh chain.
            scheduleResetPolicy(0);
        }
    }

    /**
     * Example with the defaults: the first run comes 500 ms (plus jitter) after the loss and posts
     * the next at 500, then 1000, 2000, 4000 and 8000 ms, making five attempts. The sixth run
     * finds triesLeft at 0, resets to five tries and 500 ms, and waits a minute.
     */
    protected void reconnectIfHasMoreTries() {
        if (!isStopped.get()) {
            Utils.logd("RetryHandler.reconnectIfHasMoreTries() --> retryConnecting called with tries left: " + triesLeft);
            if (triesLeft <= 0) {
                Utils.loge("RetryHandler.reconnectIfHasMoreTries() --> retryConnecting Reached max tries, will retry in one minute again!");
                triesLeft = MAX_RETRIES;
                backOffDelay = MIN_DELAY;
                // That's all the attempts we can make for now, Wait for a minute and then reschedule
                scheduleNextTry(LAST_RESORT_BACK_OFF);
                return;
            } else if (retryClient != null) {
                // The next attempt is posted before retryConnecting, so the chain continues
                // whatever that call does.
                postNextReconnectAttempt();
                retryClient.retryConnecting();
            }
            triesLeft--;
        }
    }

    private void postNextReconnectAttempt() {
        Utils.loge("ReconnectRunnable.postNextReconnectAttempt() --> reconnect back-off set to " + backOffDelay);
        scheduleNextTry(backOffDelay);
        backOffDelay *= 2;
    }

    /**
     * Posted one second after a connection is established, or at once by start; it ends the
     * running chain and restores the defaults.
     */
    protected class ResetRetryPolicy implements Runnable {
        @Override
        public void run() {
            Utils.logd("ResetRetryPolicy.run() --> resetting max tries and removing reconnect runnable");
            triesLeft = MAX_RETRIES;
            isReconnectRunning = false;
            backOffDelay = MIN_DELAY;
            handler.removeCallbacks(reconnectRunnable);
        }
    }

    protected class ReconnectRunnable implements Runnable {
        private final RetryClient messagingConnection;

        public ReconnectRunnable(RetryClient messagingConnection) {
            this.messagingConnection = messagingConnection;
        }

        @Override
        public void run() {
            reconnectIfHasMoreTries();
        }
    }

    public interface RetryClient{
        void retryConnecting();
    }
}
