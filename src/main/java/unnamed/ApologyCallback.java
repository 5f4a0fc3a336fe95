package unnamed;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;

/**
 * Stores an apology notice for the resolved session, reviving it first if it was marked deleted. A
 * null session stores nothing.
 */
final class ApologyCallback
        implements SessionCallback
{
    final MessageRouter2 router;
    final ServerMessage message;

    ApologyCallback(MessageRouter2 paramMessageRouter2, ServerMessage paramServerMessage)
    {
        this.router = paramMessageRouter2;
        this.message = paramServerMessage;
    }

    @Override
    public final void onSessionReady(Session paramSession)
    {
        if (paramSession != null)
        {
            MessageRouter2 localMessageRouter2 = this.router;
            ServerMessage localServerMessage = this.message;
            Session localSession = localMessageRouter2.removeIfDeleted(paramSession);
            if (localSession != null)
            {
                MessageObj localMessageObj = MessageObj.createApologyArrivedMessage(localSession, localServerMessage);
                localMessageRouter2.storeReceivedMessage(localMessageRouter2.appContext, localSession, localMessageObj);
            }
        }
    }
}
