/*
 * Takes the ArrayList of sessions loaded for a blocked session's local id and commits blocked
 * value 2 for each one still at block status 0, skipping the rest. MessageRouter2 uses it for
 * block notices on locally known sessions.
 */
package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;

import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Iterator;

final class BlockedSessionsCallback
        implements ResultCallback
{
    final MessageRouter2 router;

    BlockedSessionsCallback(MessageRouter2 messageRouter)
    {
        this.router = messageRouter;
    }

    @Override
    public final void onResult(Object sessions)
    {
        Iterator iterator = ((ArrayList)sessions).iterator();
        while (iterator.hasNext())
        {
            Session session = (Session)iterator.next();
            if (session.blockStatus == 0)
                new SessionSynchronizer(this.router.appContext, session).updateSessionBlockedValue(2).commit();
        }

    }
}
