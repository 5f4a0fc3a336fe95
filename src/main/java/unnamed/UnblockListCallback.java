package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Clears the block status of every listed session that has one. Sessions already at 0 are not
 * saved again, so repeats cause no extra writes.
 */
final class UnblockListCallback
        implements ResultCallback
{
    final MessageRouter2 router;

    UnblockListCallback(MessageRouter2 paramMessageRouter2)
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
            if (localSession.blockStatus != 0)
                new SessionSynchronizer(this.router.appContext, localSession).updateSessionBlockedValue(0).commit();
        }

    }
}
