/*
 * Looks up chat sessions in the local SQLite "sessions" table by the phone number they were sent
 * to. Each query runs in an AsyncTask, and its result goes to a callback on the main thread.
 * Outgoing sessions can be fetched for a contact, optionally after taking the contact's name from
 * the "contacts" table. The blocked and unblocked lookups first resolve a session's phone through
 * getSessionPhone, then chain into a second task that filters on session_blocked. When nothing
 * matches, callbacks get an empty list or an empty phone string rather than null.
 */
package com.solberen.blindspot.managers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solberen.blindspot.database.DBHelper;
import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.models.Session;
import unnamed.ContactDao;

import java.util.ArrayList;

public class PhoneSessionRetriever {
    private final SQLiteDatabase db;
    private final Context context;


    public PhoneSessionRetriever(Context context, SQLiteDatabase db) {
        this.db = db;
        this.context = context;
    }

    public PhoneSessionRetriever(Context context) {
        // Uses the writable database of the DBHelper singleton. The other constructor lets a
        // caller supply the database, and every query in this class then runs against that one.
        this.db = DBHelper.getInstance(context).getWritableDatabase();
        this.context = context;
    }


    public interface AllSessionsCallback {
        void onResponse(ArrayList<Session> sessions);
    }

    /**
     * When isNewContact is true, the passed Contact is changed in place: its name is replaced by
     * the stored display_name if the number exists in contacts. The callback gets the outgoing
     * sessions for targetContact.phone, which may be an empty list.
     */
    public void getOutgoingSessionsByTargetPhone(final Contact targetContact, final boolean isNewContact, final AllSessionsCallback callback) {
        new AsyncTask<Contact, Void, ArrayList<Session>>() {
            @Override
            protected ArrayList<Session> doInBackground(Contact... params) {
                ArrayList<Session> sessions = new ArrayList<>();
                // With a null database this task skips every query and the callback receives an
                // empty list.
                if( db != null) {
                    Cursor cursor;
                    // if this is a new contact that we have entered ourselves
                    if (isNewContact) {
                        // 1) check if there is a local contact with the number
                        String selectionContact = "number=?";
                        cursor = db.query("contacts", null,
                                selectionContact, new String[]{targetContact.phone},
                                null, null, null);

                        // 1-a) when there is no record, the contact is only logged
                        if (cursor != null) {
                            // With no matching contact, the entered name and number are only
                            // logged.
                            if (cursor.getCount() == 0) {
                                ContactDao.logMissingContact(targetContact.name, targetContact.phone);
                            }
                            // 1-b) if the user already exists as a contact, use the contact info when creating the session
                            else {
                                // Only the first contact row with the number supplies the name;
                                // any further rows with the same number are ignored.
                                if (cursor.moveToNext()) {
                                    targetContact.name = cursor.getString(cursor.getColumnIndex("display_name"));
                                }
                            }
                            cursor.close();
                        }
                    }

                    // 2) Retrieve a list of all outgoing sessions going to the same phone number
                    String selection = "sent_to =? AND is_outgoing =1";
                    // The is_outgoing =1 filter keeps only sessions this device started. For
                    // example, two sessions sent to the same number where only one has is_outgoing
                    // 1 give a list of one.
                    cursor = db.query("sessions", null, selection, new String[]{targetContact.phone}, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            sessions.add(new Session(cursor));
                        }
                        cursor.close();
                    }
                }
                return sessions;
            }

            @Override
            protected void onPostExecute(ArrayList<Session> sessions) {
                super.onPostExecute(sessions);
                // With a null callback the result is simply discarded.
                if (callback != null) {
                    callback.onResponse(sessions);
                }
            }
        }.execute(targetContact);
    }


    public interface BlockCallback<T> {
        void onResponse(T response);
    }

    // return the session phone number, find all user unblock session and return them.
    public void getAllUnblockedSessionByLocalSessionId(final String localSessionId, final BlockCallback<ArrayList<Session>> callback) {

        // Two tasks run in sequence: the phone lookup finishes on the main thread and then starts
        // the unblocked-session query. An empty phone, meaning no session matched the id, gives an
        // empty list at once. The callback must be non-null on that path because it is called
        // directly.
        getSessionPhone(localSessionId, new BlockCallback<String>() {
            @Override
            public void onResponse(String response) {
                if( !TextUtils.isEmpty(response)){
                    getAllUnblockedSessionWithPhone(response, callback);
                }else{
                    callback.onResponse(new ArrayList<Session>(0));
                }
            }
        });
    }

    // return the session phone number, find all user block session and return them.
    public void getAllBlockedSessionByLocalSessionId(final String localSessionId, final BlockCallback<ArrayList<Session>> callback) {
        // Chains the same way as the unblocked variant, but the second step selects the sessions
        // whose session_blocked is not 0.
        getSessionPhone(localSessionId, new BlockCallback<String>() {
            @Override
            public void onResponse(String response) {
                if( !TextUtils.isEmpty(response)){
                    getAllBlockSessionWithPhone(response, callback);
                }else{
                    callback.onResponse(new ArrayList<Session>(0));
                }
            }
        });
    }

    /** return all un-blocked sessions with this phone stored in DB, or an empty array if there are none */
    public void getAllUnblockedSessionWithPhone(final String phone, final BlockCallback<ArrayList<Session>> callback) {
        new AsyncTask<Void, Void, ArrayList<Session>>() {
            @Override
            protected ArrayList<Session> doInBackground( Void... params) {
                ArrayList<Session> sessions = new ArrayList<>();
                // A session counts as unblocked only when its session_blocked value equals 0.
                String selection = "sent_to =? AND session_blocked =?";
                String[] selectionArgs = new String[]{phone, String.valueOf(0)};
                Cursor cursor = db.query("sessions", null, selection, selectionArgs, null, null, null);
                if( cursor != null) {
                    while ( cursor.moveToNext()) {
                        sessions.add(new Session(cursor));
                    }
                    cursor.close();
                }
                return sessions;
            }

            @Override
            protected void onPostExecute(ArrayList<Session> sessions) {
                super.onPostExecute(sessions);
                if( callback != null){
                    callback.onResponse(sessions);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Resolves the sent_to value of the session with this local id. If no row matches, the
     * callback receives an empty string, and both chained lookups treat that as meaning there are
     * no sessions.
     */
    public void getSessionPhone(final String localSessionId, final BlockCallback<String> callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String phone = "";
                String[] Columns = {"sent_to"};
                String selection = "local_session_id =?";
                String[] selectionArgs = new String[]{localSessionId};
                Cursor query = db.query("sessions", Columns, selection, selectionArgs, null, null, null);
                if( query != null){
                    // Only the first matching row is read, even if several sessions share the
                    // local id.
                    if( query.moveToFirst()){
                        phone = query.getString(0);
                    }
                    query.close();
                }
                return phone;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                if( callback != null){
                    callback.onResponse(response);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** return array of sessions with blocked users unless non, then it  returns empty array */
    public void getAllBlockSessionWithPhone(final String phone, final BlockCallback<ArrayList<Session>> callback) {
        new AsyncTask<Void, Void, ArrayList<Session>>() {
            @Override
            protected ArrayList<Session> doInBackground(Void... params) {
                ArrayList<Session> sessions = new ArrayList<>();
                // Any session_blocked value other than 0, such as 1, marks the session as blocked.
                String selection = "session_blocked != ? AND sent_to =?";
                String[] selectionArgs = new String[]{String.valueOf(0), phone};
                Cursor query = db.query("sessions", null, selection, selectionArgs, null, null, null);
                if( query != null){
                    while ( query.moveToNext()){
                        sessions.add(new Session(query));
                    }
                    query.close();
                }
                return sessions;
            }

            @Override
            protected void onPostExecute(ArrayList<Session> response) {
                super.onPostExecute(response);
                if( callback != null){
                    callback.onResponse(response);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
