/*
 * Turns a server message into NotificationData, which is delivered through the listener, possibly
 * later, rather than returned.
 */
package unnamed;

import com.solberen.blindspot.models.ServerMessage;

public interface MessageDisplayer {
    void display(ServerMessage messageObj, ResultListener2 resultListener);
}
