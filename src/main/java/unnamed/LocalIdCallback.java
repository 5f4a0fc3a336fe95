/*
 * Second step of SessionRepository.loadSessionsForLocalId: takes the recipient found for a local
 * session id and loads that recipient's unblocked sessions.
 */
package unnamed;

import android.text.TextUtils;

import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

final class LocalIdCallback implements ResultCallback<String> {

  final ResultCallback<ArrayList<Session>> callback;
  final SessionRepository repository;

  LocalIdCallback(SessionRepository repository, ResultCallback<ArrayList<Session>> callback) {
    this.repository = repository;
    this.callback = callback;
  }

  @Override public final void onResult(String result) {

    if (!TextUtils.isEmpty(result)) {
      repository.loadUnblockedSessions(result, callback);
    } else {
      // An empty or null recipient is answered at once with an empty list, without running a
      // query.
      callback.onResult(new ArrayList<Session>(0));
    }
  }
}
