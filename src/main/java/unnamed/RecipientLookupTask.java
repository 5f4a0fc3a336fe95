/*
 * Reads, in the background, the sent_to value of the session with the given local session id and
 * passes it to the callback on the main thread.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

final class RecipientLookupTask extends AsyncTask<Void, Void, String> {

  final SessionRepository repository;
  final String localSessionId;
  final ResultCallback<String> callback;

  RecipientLookupTask(SessionRepository repository, String localSessionId, ResultCallback<String> callback) {
    this.repository = repository;
    this.localSessionId = localSessionId;
    this.callback = callback;
  }

  @Override protected String doInBackground(Void... none) {
    // Defaults to an empty string when the cursor is null or has no row; the chained callbacks
    // treat this as no recipient.
    String recipient = "";
    Cursor cursor = repository.database.query("sessions", new String[] { "sent_to" },
        "local_session_id =?", new String[] { localSessionId }, null, null, null
    );

    if (cursor != null) {
      if (cursor.moveToFirst()) {
        recipient = cursor.getString(0);
      }
      cursor.close();
    }
    return recipient;
  }

  @Override protected void onPostExecute(String result) {
    super.onPostExecute(result);
    if (callback != null) {
      callback.onResult(result);
    }
  }
}
