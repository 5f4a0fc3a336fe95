/*
 * Finishes a block notice whose session had to be fetched from the server. A session without a
 * phone is ignored. Otherwise it gets blocked value 2 and status 0, and PhoneSessionsCallback then
 * gives blocked value 2 to each session that loadUnblockedSessions returns for the same phone.
 */
package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;

import android.text.TextUtils;

import com.solberen.blindspot.models.Session;

final class BlockSessionCallback
        implements SessionCallback
{
    final MessageRouter2 router;

    BlockSessionCallback(MessageRouter2 messageRouter)
    {
        this.router = messageRouter;
    }

    @Override
    public final void onSessionReady(Session session)
    {
        if ((session != null) && (!TextUtils.isEmpty(session.phone)))
        {
            new SessionSynchronizer(this.router.appContext, session).updateSessionBlockedValue(2).updateSessionStatus(0).commit();
            SessionRepository repository = this.router.blockManager;
            String phone = session.phone;
            PhoneSessionsCallback callback = new PhoneSessionsCallback(this);
            repository.loadUnblockedSessions(phone, callback);
        }
    }
}
