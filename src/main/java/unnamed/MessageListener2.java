/*
 * Callback that WeakHandler calls with each message while its listener is still reachable.
 */
package unnamed;

import android.os.Message;

public interface MessageListener2 {
    void onMessage(Message msg);
}
