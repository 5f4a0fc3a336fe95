/*
 * Looks up, in the background, the outgoing sessions sent to a contact's phone number and delivers
 * them through SessionsCallback on the main thread. When updateName is set, it first reads the
 * contacts table and overwrites the contact's name in place, so the caller's Contact object sees
 * the new name. SessionRepository.loadContactSessions starts it only after checking that the phone
 * and name are non-empty.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

final class ContactSessionLookupTask extends AsyncTask<Contact, Void, ArrayList<Session>> {

  final SessionRepository repository;
  final Contact contact;
  final SessionsCallback callback;
  final boolean updateName;

  ContactSessionLookupTask(SessionRepository repository, boolean updateName, Contact contact, SessionsCallback callback) {
    this.repository =repository;
    this.updateName = updateName;
    this.contact = contact;
    this.callback = callback;
  }

  /**
   * The varargs contact is ignored; the queries use the contact given to the constructor.
   */
  @Override protected final ArrayList<Session> doInBackground(Contact... params) {

    return querySessions();
  }

  @Override protected final void onPostExecute(ArrayList<Session> sessions) {
    super.onPostExecute(sessions);
    if (callback != null) {
      callback.onSessionsLoaded(sessions);
    }
  }

  private ArrayList<Session> querySessions() {
    Cursor cursor;
    ArrayList<Session> newList = new ArrayList<>();
    // Without an open database, the result is an empty list and no query runs.
    if (repository.database != null) {
      if (updateName) {  //attempts to update the name based on phone number
        cursor = repository.database.query("contacts", null,
            "number=?", new String[] { contact.phone }, null, null, null
        );

        if (cursor != null) {
          // An unknown number keeps the current name and is only logged.
          if (cursor.getCount() == 0) {
            ContactDao.logMissingContact(contact.name, contact.phone);
          } else if (cursor.moveToNext()) { //only get one result for this number
            contact.name = cursor.getString(cursor.getColumnIndex("display_name"));
          }
          cursor.close(); //always close cursor
        }
      }
      //get the outgoing sessions for this contact
      cursor = repository.database.query("sessions", null,
          "sent_to =? AND is_outgoing =1",
          new String[] { contact.phone }, null, null, null
      );

      if (cursor != null) {
        while (cursor.moveToNext()) {
          newList.add(new Session(cursor));
        }
        cursor.close();
      }
    }
    return newList;
  }
}
