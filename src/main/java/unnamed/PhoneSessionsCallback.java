package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sets block status 2 on every listed session without checking its current status. The list comes
 * from loadUnblockedSessions for the blocked session's phone.
 */
final class PhoneSessionsCallback
        implements ResultCallback
{
    final BlockSessionCallback parent;

    PhoneSessionsCallback(BlockSessionCallback paramBlockSessionCallback)
    {
        this.parent = paramBlockSessionCallback;
    }

    @Override
    public final void onResult(Object sessions)
    {
        Iterator localIterator = ((ArrayList)sessions).iterator();
        while (localIterator.hasNext())
        {
            Session localSession = (Session)localIterator.next();
            new SessionSynchronizer(this.parent.router.appContext, localSession).updateSessionBlockedValue(2).commit();
        }

    }
}
