/*
 * Loads, off the main thread, every session row sent to one recipient whose session_blocked value
 * is anything but "0". It then hands that list to the callback on the main thread. It is the
 * blocked-side counterpart of UnblockedSessionsTask, and SessionRepository.loadBlockedSessions
 * starts it on the thread pool.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

final class BlockedSessionsTask extends AsyncTask<Void, Void, ArrayList<Session>> {

  final ResultCallback<ArrayList<Session>> callback;
  final SessionRepository repository;
  final String recipient;

  BlockedSessionsTask(SessionRepository repository, String recipient, ResultCallback<ArrayList<Session>> callback) {
    this.repository = repository;
    this.recipient = recipient;
    this.callback = callback;
  }

  @Override protected final ArrayList<Session> doInBackground(Void... none) {

    ArrayList<Session> sessions = new ArrayList<Session>();
    Cursor cursor =
        repository.database.query("sessions", null, "session_blocked != ? AND sent_to =?", new String[] { "0",
            recipient }, null, null, null);
    // A null cursor still gives the callback an empty list rather than null.
    if (cursor != null) {
      while (cursor.moveToNext()) {
        sessions.add(new Session(cursor));
      }
      cursor.close();
    }
    return sessions;
  }

  @Override protected final void onPostExecute(ArrayList<Session> sessions) {
    super.onPostExecute(sessions);
    if (callback != null) {
      callback.onResult(sessions);
    }
  }
}
