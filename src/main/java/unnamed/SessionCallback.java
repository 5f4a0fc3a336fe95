package unnamed;

import com.solberen.blindspot.models.Session;

/**
 * A callback for when a session is created.
 */
public interface SessionCallback {

  /**
   * The session may be null when the server lookup fails.
   */
  void onSessionReady(Session session);
}
