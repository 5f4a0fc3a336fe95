package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;

import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receives an ArrayList of sessions. Each session still at block status 0 is set to 2; sessions
 * already at another status are not saved again.
 */
final class BlockedSessionsCallback
        implements ResultCallback
{
    final MessageRouter2 router;

    BlockedSessionsCallback(MessageRouter2 paramMessageRouter2)
    {
        this.router = paramMessageRouter2;
    }

    @Override
    public final void onResult(Object sessions)
    {
        Iterator localIterator = ((ArrayList)sessions).iterator();
        while (localIterator.hasNext())
        {
            Session localSession = (Session)localIterator.next();
            if (localSession.blockStatus == 0)
                new SessionSynchronizer(this.router.appContext, localSession).updateSessionBlockedValue(2).commit();
        }

    }
}
