package unnamed;

import android.content.Intent;

import com.solberen.blindspot.service.ContactsIntentService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

public final class SessionRepository {

  final SQLiteDatabase database;
  private final Context context;

  /**
   * A writable database is opened once here, and all the load tasks query it.
   */
  public SessionRepository(Context context) {
    this.context = context;
    DatabaseHelper instance = DatabaseHelper.getInstance(context);
    database = instance.getWritableDatabase();
  }

  /**
   * Loads all sessions for the specified contact, also checks if a new name exists in the contact db for
   * this contact.
   *
   * @param contact  the contact.
   * @param lookForName whether to refresh the contact name from the contact db.
   * @param callback the callback when done.
   */
  public final void loadContactSessions(Contact contact , boolean lookForName, SessionsCallback callback) {

    // A missing contact, phone or name reports an empty list at once on the calling thread. The
    // callback must be non-null here.
    if (contact == null || TextUtils.isEmpty(contact.phone) || TextUtils.isEmpty(contact.name)) {
      AppUtils.logError();
      callback.onSessionsLoaded(new ArrayList<Session>(0));
    } else {
      // Runs on the default executor, while the other loads use the thread pool and can overlap.
      new ContactSessionLookupTask(this ,lookForName, contact, callback).execute(contact);
    }
  }


  /**
   * Adds the contact to the contacts table (ContactsIntentService, "DB.insert_contact"), then
   * loads its sessions as loadContactSessions does.
   */
  public final void addContact(Contact contact, boolean lookForName, SessionsCallback callback) {
    Intent insert = new Intent(context, ContactsIntentService.class);
    insert.setAction("DB.insert_contact");
    insert.putExtra(".EXTRA_CONTACT_NAME", contact.name);
    insert.putExtra(".EXTRA_CONTACT_PHONE", contact.phone);
    context.startService(insert);
    loadContactSessions(contact, lookForName, callback);
  }

  public final void loadSessionsForLocalId(String localId, ResultCallback<ArrayList<Session>> callback) {

    // This takes two steps: find the session's recipient, then load that recipient's unblocked
    // sessions. An empty recipient yields an empty list.
    loadRecipientForLocalId(localId, new LocalIdCallback(this, callback));
  }

  public final void loadUnblockedSessions(String recipient, ResultCallback<ArrayList<Session>> callback) {

    new UnblockedSessionsTask(this, recipient, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public final void loadRecipientForLocalId(String localId, ResultCallback<String> callback) {

    new RecipientLookupTask(this, localId, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public final void loadBlockedSessions(String recipient, ResultCallback<ArrayList<Session>> callback) {

    new BlockedSessionsTask(this, recipient, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
