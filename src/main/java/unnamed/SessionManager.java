/*
 * Pairs the session repository with the application context, which SessionListCallback uses to
 * update sessions.
 */
package unnamed;

import android.content.Context;

public final class SessionManager {
    final SessionRepository sessionStore;
    final Context appContext;

    public SessionManager(Context context, SessionRepository repo) {
        this.sessionStore = repo;
        this.appContext = context.getApplicationContext();
    }
}
