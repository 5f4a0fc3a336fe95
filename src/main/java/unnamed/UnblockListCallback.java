/*
 * Commits blocked value 0 for each listed session whose block status is not 0, skipping the rest.
 * MessageRouter2 passes it, inside a RecipientCallback, for an unblock notice on a locally known
 * session.
 */
package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Iterator;

final class UnblockListCallback
        implements ResultCallback
{
    final MessageRouter2 router;

    UnblockListCallback(MessageRouter2 messageRouter)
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
            if (session.blockStatus != 0)
                new SessionSynchronizer(this.router.appContext, session).updateSessionBlockedValue(0).commit();
        }

    }
}
