/*
 * Finishes an unblock notice whose session had to be fetched from the server. When a phone is
 * present, the sessions loadBlockedSessions finds for it go to DeleteSessionListCallback to have
 * their blocks cleared. After that the session itself gets status 3.
 */
package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;

import com.solberen.blindspot.models.Session;

final class DeleteSessionCallback
        implements SessionCallback
{
    final MessageRouter2 router;

    DeleteSessionCallback(MessageRouter2 router)
    {
        this.router = router;
    }

    @Override
    public final void onSessionReady(Session session)
    {
        if (AppUtils.isPresent(session.phone))
        {
            this.router.blockManager.loadBlockedSessions(session.phone, new DeleteSessionListCallback(this));
        }
        new SessionSynchronizer(this.router.appContext, session).updateSessionStatus(3).commit();
    }
}
