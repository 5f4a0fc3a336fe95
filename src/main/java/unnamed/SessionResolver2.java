package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.volley.Response;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.api.ARThreadInfo;
import com.solberen.blindspot.api.ARUpdateNickname;
import com.solberen.blindspot.api.base.ARBase;
import com.solberen.blindspot.models.BsSessionInfo;
import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;

/**
 * Used to resolve sessions by means of a sessionId from memory or server.
 */
public final class SessionResolver2 {

  public final SQLiteDatabase database;
  final Context context;
  private final DataManager store = DataManager.getInstance();

  public SessionResolver2(Context context) {

    this.context = context;
    // Reads use a readable handle, while persisting goes through the store and DBIntentService.
    DatabaseHelper instance = DatabaseHelper.getInstance();
    database = instance.getReadableDatabase();
  }

  /**
   * Used to resolve a session from cache or from network.
   * <p/>
   * If the message opens a new thread then a new session is created and persisted.
   * <p/>
   * The session is then returned to the caller in the {@link SessionCallback}, taken from memory, newly
   * created or fetched from the server asynchronously.
   *
   * @param message  to resolve session for.
   * @param callback the result will be posted to this callback.
   */
  public final void resolveSession(ServerMessage message, final SessionCallback callback) {

    // The memory cache is checked first. On a hit the callback runs synchronously.
    Session returnedSession = store.getSessionByKey(message.sessionServerId);
    if (returnedSession != null) {
      callback.onSessionReady(returnedSession);
    } else if (!message.isThreadOpeningMessage) {
      fetchSessionFromServer(message, new SessionResolvedCallback(this, callback));
    } else {
      // A thread-opening message gets a new session, created and persisted before the callback
      // returns.
      callback.onSessionReady(createSessionForIncomingMessage(message));
    }
  }

  /**
   * Create a new session for this incoming message, and persists it.
   *
   * @param messageObj to create new session for.
   * @return the new session.
   */
  public final Session createSessionForIncomingMessage(ServerMessage messageObj) {

    Session session = Session.createSessionForNewIncomingMessage(context, messageObj.sessionServerId);
    // The session is persisted before any nickname request is queued.
    persistSession(session);
    new StringBuilder("MessageHandler.getCorrectSessionForIncomingMessage() --> creating new session for messageObj, with values: ").append(
        session.toString());
    AppUtils.logDebug();

    // A nickname update is sent only when the session has both a server id and a name.
    if (session != null && !TextUtils.isEmpty(session.serverId) && !TextUtils.isEmpty(session.name)) {
      ARUpdateNickname request = ARUpdateNickname.updateNickname(session);
      BSApplication.getRequestQueue().add(request);
    }

    return session;
  }

  /**
   * Fetches the thread info for the session from the server.
   * <p/>
   *
   * @param messageObj to get session for.
   * @param callback   the callback for when session is received.
   */
  public final void fetchSessionFromServer(ServerMessage messageObj, SessionCallback callback) {

    AppUtils.logDebug();
    Response.Listener<BsSessionInfo> listener = new SessionInfoListener(this, callback);
    ARBase.BSVolleyError errorListener = new SessionInfoErrorListener(this, callback);
    // The session server id keys the thread-info request.
    String tag = messageObj.sessionServerId;

    BSApplication.getRequestQueue().add(ARThreadInfo.getSessionInfo(tag, listener, errorListener));
  }

  /**
   * Writes a session to the DB, also adds and posts events for the new session.
   *
   * @param session to write.
   */
  protected final void persistSession(Session session) {

    // Null is ignored. Memory is updated and the reload event sent before the DB insert is queued,
    // so the UI sees the session first.
    if (session != null) {
      store.addSession(context, session);
      EventDispatcher.sendSessionReloadAll(context);
      DBIntentService.insertSession(context, session);
    }
  }
}
