/*
 * Replays a batched queue once its session is resolved: each message goes through
 * MessageRouter2.handleMessage in the queue's oldest-first order, where duplicates return early. A
 * null session drops the whole batch.
 */
package unnamed;

import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Iterator;

public final class QueuedMessagesCallback
        implements SessionCallback
{
    final MessageRouter2 router;
    final ArrayList messages;

    public QueuedMessagesCallback(MessageRouter2 messageRouter, ArrayList queuedMessages)
    {
        this.router = messageRouter;
        this.messages = queuedMessages;
    }

    @Override
    public final void onSessionReady(Session session)
    {
        if (session != null)
        {
            Iterator iterator = this.messages.iterator();
            while (iterator.hasNext())
            {
                ServerMessage serverMessage = (ServerMessage)iterator.next();
                this.router.handleMessage(serverMessage);
            }
        }
    }
}
