/*
 * Commits blocked value 2 for every session in the result list with no status check, unlike
 * BlockedSessionsCallback. BlockSessionCallback hands it the sessions loaded for a phone.
 */
package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Iterator;

final class PhoneSessionsCallback
        implements ResultCallback
{
    final BlockSessionCallback parent;

    PhoneSessionsCallback(BlockSessionCallback parentCallback)
    {
        this.parent = parentCallback;
    }

    @Override
    public final void onResult(Object sessions)
    {
        Iterator iterator = ((ArrayList)sessions).iterator();
        while (iterator.hasNext())
        {
            Session session = (Session)iterator.next();
            new SessionSynchronizer(this.parent.router.appContext, session).updateSessionBlockedValue(2).commit();
        }

    }
}
