/*
 * Finishes an apology notice once its session is resolved. A deleted session is given status 0 and
 * re-read through removeIfDeleted, and when that yields a session, an apology-arrived message
 * built from it is stored through the router. A null session, or a null refresh result, stores
 * nothing.
 */
package unnamed;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;

final class ApologyCallback
        implements SessionCallback
{
    final MessageRouter2 router;
    final ServerMessage message;

    ApologyCallback(MessageRouter2 messageRouter, ServerMessage serverMessage)
    {
        this.router = messageRouter;
        this.message = serverMessage;
    }

    @Override
    public final void onSessionReady(Session session)
    {
        if (session != null)
        {
            MessageRouter2 messageRouter = this.router;
            ServerMessage serverMessage = this.message;
            Session revivedSession = messageRouter.removeIfDeleted(session);
            if (revivedSession != null)
            {
                MessageObj messageObj = MessageObj.createApologyArrivedMessage(revivedSession, serverMessage);
                messageRouter.storeReceivedMessage(messageRouter.appContext, revivedSession, messageObj);
            }
        }
    }
}
