package unnamed;

import com.solberen.blindspot.managers.SessionSynchronizer;

import android.text.TextUtils;

import com.solberen.blindspot.models.Session;

/**
 * Finishes a block for a session fetched from the server: block status 2 and session status 0,
 * then the unblocked sessions sharing its phone are blocked. A null session or one without a phone
 * is left alone.
 */
final class BlockSessionCallback
        implements SessionCallback
{
    final MessageRouter2 router;

    BlockSessionCallback(MessageRouter2 paramMessageRouter2)
    {
        this.router = paramMessageRouter2;
    }

    @Override
    public final void onSessionReady(Session paramSession)
    {
        if ((paramSession != null) && (!TextUtils.isEmpty(paramSession.phone)))
        {
            new SessionSynchronizer(this.router.appContext, paramSession).updateSessionBlockedValue(2).updateSessionStatus(0).commit();
            SessionRepository localSessionRepository = this.router.blockManager;
            String phone = paramSession.phone;
            PhoneSessionsCallback localPhoneSessionsCallback = new PhoneSessionsCallback(this);
            localSessionRepository.loadUnblockedSessions(phone, localPhoneSessionsCallback);
        }
    }
}
