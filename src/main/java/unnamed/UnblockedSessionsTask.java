/*
 * Loads, off the main thread, every session row sent to one recipient whose session_blocked column
 * equals "0", then hands the list to the callback on the main thread. LocalIdCallback reaches it
 * through SessionRepository.loadUnblockedSessions, which runs it on the thread pool.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

final class UnblockedSessionsTask extends AsyncTask<Void, Void, ArrayList<Session>> {

  final ResultCallback<ArrayList<Session>> callback;
  final SessionRepository repository;
  final String recipient;

  UnblockedSessionsTask(SessionRepository repository,String recipient, ResultCallback<ArrayList<Session>> callback) {
    this.repository = repository;
    this.recipient = recipient;
    this.callback = callback;
  }

  @Override protected ArrayList<Session> doInBackground(Void... none) {
    ArrayList<Session> sessions = new ArrayList<Session>();
    Cursor cursor =
        repository.database.query("sessions", null, "sent_to =? AND session_blocked =?", new String[] { recipient,
            "0" }, null, null, null);
    // A null cursor still gives the callback an empty list, never null.
    if (cursor != null) {
      while (cursor.moveToNext()) {
        sessions.add(new Session(cursor));
      }
      cursor.close();
    }
    return sessions;
  }

  @Override protected void onPostExecute(ArrayList<Session> sessions) {
    super.onPostExecute(sessions);
    if (callback != null) {
      callback.onResult(sessions);
    }
  }
}
