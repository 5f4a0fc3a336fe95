package unnamed;

import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Replays one session's batch once that session resolves. Each message goes through handleMessage
 * in list order, so the caller's sort order is kept. A null session drops the whole batch.
 */
public final class QueuedMessagesCallback
        implements SessionCallback
{
    final MessageRouter2 router;
    final ArrayList messages;

    public QueuedMessagesCallback(MessageRouter2 paramMessageRouter2, ArrayList paramArrayList)
    {
        this.router = paramMessageRouter2;
        this.messages = paramArrayList;
    }

    @Override
    public final void onSessionReady(Session paramSession)
    {
        if (paramSession != null)
        {
            Iterator localIterator = this.messages.iterator();
            while (localIterator.hasNext())
            {
                ServerMessage localServerMessage = (ServerMessage)localIterator.next();
                this.router.handleMessage(localServerMessage);
            }
        }
    }
}
