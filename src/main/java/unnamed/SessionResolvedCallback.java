/*
 * Finishes a server fetch: a non-null session is flagged as a user answer when it is revealed or
 * outgoing, then persisted. Any result, even null, goes to the wrapped callback.
 */
package unnamed;

import com.solberen.blindspot.models.Session;

final class SessionResolvedCallback implements SessionCallback {
  final SessionCallback callback;
  final SessionResolver2 resolver;

  SessionResolvedCallback(SessionResolver2 resolver, SessionCallback callback) {
    this.resolver = resolver;
    this.callback = callback;
  }

  @Override public final void onSessionReady(Session session) {

    if (session != null) {
      if (session.isRevealed || session.isOutgoing) {
        session.isUserAnswer = true;
      }
      resolver.persistSession(session);
    }
    if (callback != null) {
      callback.onSessionReady(session);
    }
  }
}
