/*
 * Commits blocked value 0 for each listed session whose block status is not 0, and makes no write
 * for sessions already at 0. It reaches the app context through its parent DeleteSessionCallback's
 * router.
 */
package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;

import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Iterator;

final class DeleteSessionListCallback
        implements ResultCallback
{
    final DeleteSessionCallback parent;

    DeleteSessionListCallback(DeleteSessionCallback parentCallback)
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
            if (session.blockStatus != 0)
                new SessionSynchronizer(this.parent.router.appContext, session).updateSessionBlockedValue(0).commit();
        }

    }
}
