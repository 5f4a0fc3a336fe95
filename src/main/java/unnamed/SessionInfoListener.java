/*
 * Turns a successful thread-info response into a Session, using the resolver's context, and passes
 * it on. In resolveSession's flow, the next callback persists it.
 */
package unnamed;

import com.android.volley.Response;
import com.solberen.blindspot.models.BsSessionInfo;
import com.solberen.blindspot.models.Session;

final class SessionInfoListener implements Response.Listener<BsSessionInfo> {
  final SessionCallback callback;
  final SessionResolver2 resolver;

  SessionInfoListener(SessionResolver2 resolver, SessionCallback callback) {
    this.resolver = resolver;
    this.callback = callback;
  }

  @Override public final void onResponse(BsSessionInfo response) {

    Session session = Session.restoreState(
        resolver.context, response);
    callback.onSessionReady(session);
  }
}
