/*
 * Passes Handler messages to a MessageListener2 that is held only weakly, so queued messages do
 * not keep the listener reachable; once it is collected, new messages are dropped. The handler
 * runs on the Looper of the thread that creates it. sendDelayed replaces any pending message with
 * the same id.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler with weak reference to a listener - to avoid memory leaks
 */
public final class WeakHandler extends Handler {

    /** Always -1 */
    public final int initialId;
    private WeakReference<MessageListener2> listenerRef;

    public WeakHandler(MessageListener2 listener) {
        this(listener, (byte) 0); // dummy
    }

    private WeakHandler(MessageListener2 listener, byte dummy) {
        this.listenerRef = new WeakReference<>(listener);
        this.initialId = -1;
    }

    public final void sendDelayed(long delay, int msgId, Object msg) {
        // For example, sendDelayed(500, 7, a) followed 200 ms later by sendDelayed(500, 7, b)
        // delivers only b, about 700 ms after the first call.
        this.removeMessages(msgId); // Remove any pending message with same id

        final Message message = Message.obtain();
        message.what = msgId;
        if (msg != null) {
            message.obj = msg;
        }
        this.sendMessageDelayed(message, delay);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        final WeakReference<MessageListener2> ref = listenerRef;
        // The listener is read at delivery time, so setListener also redirects messages that are
        // already queued.
        final MessageListener2 listener = ref != null ? ref.get() : null;
        if (listener != null) {
            listener.onMessage(msg);
        }
    }

    public final void setListener(MessageListener2 listener) {
        listenerRef = new WeakReference<>(listener);
    }
}
