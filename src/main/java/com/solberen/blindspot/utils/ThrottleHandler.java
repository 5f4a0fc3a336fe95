package com.solberen.blindspot.utils;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Debounces work: posting cancels any pending message with the same what, or the same Runnable
 * instance. The client is held weakly, so a pending message does not keep it alive. Once the
 * client is collected, messages are dropped.
 */
public class ThrottleHandler extends Handler{
    public static final int DEFAULT_DELAY = 500;
    @Nullable
    private WeakReference<IThrottleClient> ref;
    private final int customDelay;

    /**
     * -1 makes getDelay fall back to DEFAULT_DELAY (500 ms).
     */
    public ThrottleHandler(IThrottleClient t) {
        this(t, -1);
    }

    public ThrottleHandler(IThrottleClient t, int customDelay) {
        ref = new WeakReference<>(t);
        this.customDelay = customDelay;
    }

    /**
     * Post the message a <code>delay</code> millis.
     * If a <code>what</code> message was already posted that earlier message is canceled.
     *
     * @param delay  delay for message to be sent in millis
     * @param what   the message to send
     */
    public void postThrottledMessage(long delay, int what) {
        postThrottledMessage(delay, what, null);
    }

    /**
     * Post the message a <code>delay</code> millis. If a <code>what</code> message was already posted that earlier message is canceled.
     *
     * @param delay  delay for message to be sent in millis
     * @param what   the message to send
     * @param object object
     */
    public void postThrottledMessage(long delay, int what, Object object) {
        // Only the delay argument is used here; customDelay applies to postThrottledRunnable
        // alone.
        removeMessages(what);
        final Message msg = Message.obtain();
        msg.what = what;
        if (object != null) {
            msg.obj = object;
        }
        sendMessageDelayed(msg, delay);
    }

    private int getDelay() {
        return customDelay >= 0 ? customDelay : DEFAULT_DELAY;
    }

    /**
     * Posts the runnable after canceling its pending posts
     */
    public void postThrottledRunnable(Runnable delayedRunnable) {
        postThrottledRunnable(delayedRunnable, getDelay());
    }

    /**
     * Posts the runnable after canceling its pending posts
     * @param delayedRunnable a runnable that will posted
     * @param delay in milliseconds
     */
    public void postThrottledRunnable(Runnable delayedRunnable, long delay) {
        // Removal matches by instance, so passing a new Runnable each time does not cancel the
        // earlier one.
        removeCallbacks(delayedRunnable);
        postDelayed(delayedRunnable, delay);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final WeakReference<IThrottleClient> clientRef = ref;
        final IThrottleClient client = clientRef != null ? clientRef.get() : null;
        if (client != null) {
            client.handleThrottledMessage(msg);
        }
    }

    public void setClient(IThrottleClient client) {
        ref = new WeakReference<>(client);
    }


    public interface IThrottleClient {
        void handleThrottledMessage(Message msg);
    }

    public void cancelThrottledMessage(int messageId) {
        removeMessages(messageId);
    }
}
