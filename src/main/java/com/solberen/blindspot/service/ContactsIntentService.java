/*
 * Keeps a local "contacts" table in step with the device's phone contacts and sends the stored
 * numbers to the server. The static starters queue intents that onHandleIntent dispatches on the
 * worker thread. A sync walks the ContactsContract phone rows in one transaction, inserting new
 * name/number pairs and updating email, photo and matching sessions rows for changed ones. It then
 * passes the ids it kept or inserted to ContactsUtils.deleteContactsNotIn and sends all numbers
 * through ARSyncContacts. Marking members sets is_blindspot_user for given numbers, and a third
 * action inserts one contact through ContactDao. The writable database is opened once in the
 * constructor and shared by every handler.
 */
package com.solberen.blindspot.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.api.ARSyncContacts;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

import unnamed.AppUtils;
import unnamed.ContactDao;
import unnamed.ContactsUtils;
import unnamed.DatabaseHelper;
import unnamed.EventDispatcher;
import unnamed.PhoneNumberHelper;
import unnamed.PreferenceHelper;

public class ContactsIntentService extends IntentService {

    public final static String TAG = ContactsIntentService.class.getSimpleName();
    /**
     * Opened in the constructor from the DatabaseHelper singleton and used by both the sync and
     * the member-marking paths.
     */
    private SQLiteDatabase database;

    public ContactsIntentService() {
        super(ContactsIntentService.class.getName());

        BSApplication.getInstance();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();

        database = dbHelper.getWritableDatabase();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with no intent object or no action are ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        switch (action) {
            case "DB.insert_contact":
                String contactName = intent.getStringExtra(".EXTRA_CONTACT_NAME");
                String contactPhone = intent.getStringExtra(".EXTRA_CONTACT_PHONE");
                // Both extras must be non-empty, or nothing is inserted.
                if (!TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(contactPhone)) {
                	ContactDao.insertContact(contactName, contactPhone);
                }
                break;

            case "DB.sync_contancts":
            	// Defaults to false when the extra is missing. It goes to ContactsUtils, whose
            	// enabled field later chooses between syncFirstTime and syncContacts.
            	boolean isFromFirstLogin = intent.getBooleanExtra(".EXTRA_JOIN_PUSH", false);
            	syncContactsSafely(isFromFirstLogin);
                break;

            case "DB.mark_as_members":
                ArrayList<String> listOfNumbers = intent.getStringArrayListExtra(".EXTRA_STRING-ARRAY");
                // A missing or empty list updates nothing and sends no synced event.
                if (listOfNumbers != null && listOfNumbers.size() > 0) {
                    markContactsAsMembers(listOfNumbers);
                    EventDispatcher.sendContactsSynced(getApplicationContext());
                }
                break;
        }
    }

    /**
     * Copies the device phone contacts into the contacts table and sends the stored numbers to the server
     *
     */
    private void syncContactsSafely(boolean isFromFirstPush) {
        ContactsUtils contactUtils = new ContactsUtils(isFromFirstPush);
        Context applicationContext = getApplicationContext();
        final SQLiteDatabase database = this.database;

        // Collects the _id of every table row matched or created during this pass. Only these ids
        // survive the deleteContactsNotIn call after the loop.
        ArrayList<String> allValidIds = new ArrayList<>();

        Context context = BSApplication.getInstance();

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        // Without a context the local copy is skipped, but the server sync below still runs on
        // whatever the table holds.
        if (context != null && uri != null) {
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

            ContentResolver resolver = context.getContentResolver();
            // The Phone URI has one row per stored number, so a contact with several numbers gives
            // several rows, in ascending primary sort-key order.
            Cursor phonesCursor = resolver.query(uri, projection, null, null,
                    ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " ASC");

            if (phonesCursor == null) {
                AppUtils.logException();
            } else {
                try {
                    if (database == null) {
                        AppUtils.logException();
                    } else {
                        ContentValues values = new ContentValues();

                        // One transaction covers the whole loop and the delete.
                        // setTransactionSuccessful is reached only if both finish, so an exception
                        // outside the per-row catch rolls back every insert, update and delete.
                        database.beginTransaction();
                        while (phonesCursor.moveToNext()) {
                            // A failing row is logged and skipped. yieldIfContendedSafely in the
                            // finally block lets other threads use the database between rows.
                            try {
                                // This would allow you get several phone numbers
                                // if the phone has multiple numbers stored.
                                String name = phonesCursor.getString(0);

                                // Names are trimmed and upper-cased in the default locale, and the
                                // result is the key matched against display_name. Example: " Ann
                                // Lee " becomes "ANN LEE"; an empty name skips the row.
                                name = TextUtils.isEmpty(name) ? "" : name.trim().toUpperCase(Locale.getDefault());

                                if (AppUtils.isAbsent(name)) {
                                    continue;
                                }

                                // The raw number goes through ContactsUtils.getContactName, and
                                // rows where that gives an absent value are skipped.
                                String phone = ContactsUtils.getContactName(context, phonesCursor.getString(1));

                                if (AppUtils.isAbsent(phone)) {
                                    continue;
                                }

                                String photoUriStr = phonesCursor.getString(2);

                                String email = null;

                                // The email lookup is by contact id. When a contact has several
                                // addresses, each one overwrites the last, so the last row read
                                // wins.
                                if (AppUtils.isPresent(phonesCursor.getString(3))) {
                                    final String contactId = phonesCursor.getString(3);
                                    Cursor cursorEmail = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                            new String[]{
                                                    contactId
                                            }, null);
                                    if (cursorEmail != null) {
                                        while (cursorEmail.moveToNext()) {
                                            email = cursorEmail.getString(cursorEmail
                                                    .getColumnIndex(ContactsContract
                                                            .CommonDataKinds
                                                            .Email.ADDRESS));
                                        }
                                        cursorEmail.close();
                                    }
                                }

                                // An existing row must match both the normalised name and the
                                // number exactly. iD stays -1 when none matches.
                                String where = "display_name =? AND number =?";

                                Cursor nameNumberCursor = database.query(
                                        "contacts", // table
                                        new String[]{
                                                "_id",
                                        }, // columns
                                        where,   // selections
                                        new String[]{
                                                name,
                                                phone
                                        }, // selections args
                                        null,    // group by
                                        null,    // having
                                        null     // order by
                                );

                                long iD = -1L;

                                if (nameNumberCursor != null) {
                                    if (nameNumberCursor.moveToNext()) {
                                        iD = nameNumberCursor.getInt(0);
                                    }
                                    nameNumberCursor.close();
                                }

                                // A matched row is kept, and its stored email and photo path are
                                // compared with the device values.
                                if (iD != -1L) {
                                    allValidIds.add(String.valueOf(iD));

                                    Cursor cursor = database.query(
                                            "contacts", // table
                                            new String[]{
                                                    "contact_email",
                                                    "contact_image_path",
                                            }, // columns
                                            "_id =?",   // selections
                                            new String[]{
                                                    String.valueOf(iD),
                                            }, // selections args
                                            null,    // group by
                                            null,    // having
                                            null     // order by
                                    );

                                    boolean shouldUpdate = checkIfShouldUpdateContactData(email, photoUriStr, cursor);

                                    if (cursor != null) {
                                        cursor.close();
                                    }

                                    // The contacts row and every sessions row whose sent_to equals
                                    // this number get the new email and photo path.
                                    if (shouldUpdate) {
                                        new StringBuilder("SyncContactsTask.updateContacts() --> updating contact with name: ")
                                                .append(name).append(" and email: ").append(email)
                                                .append(" and imagePath: ").append(photoUriStr);
                                        AppUtils.logError();

                                        values.clear();
                                        values.put("contact_image_path", photoUriStr);
                                        values.put("contact_email", email);

                                        database.updateWithOnConflict("contacts",
                                                values,
                                                "_id =?",
                                                new String[]{
                                                        String.valueOf(iD)
                                                },
                                                SQLiteDatabase.CONFLICT_REPLACE);

                                        // Update relevant session data in the sessions table
                                        ContentValues sessionValues = new ContentValues(2);
                                        sessionValues.put("email", email);
                                        sessionValues.put("image_path", photoUriStr);

                                        int updatedRows = database.updateWithOnConflict("sessions",
                                                sessionValues,
                                                "sent_to =?", new String[]{
                                                        phone
                                                }, SQLiteDatabase.CONFLICT_REPLACE);

                                        if (updatedRows > 0) {
                                            String.format("SyncContactsTask.updateContacts() --> %d session updated with contact phone %s",
                                                    updatedRows, phone);
                                            AppUtils.logError();
                                        }
                                    }
                                } else {
                                    // New rows start as non-members (0). is_name_a_number is "1"
                                    // when the name starts with a digit, so "5551234" gives "1"
                                    // and "ANN" gives "0". A missing photo is stored as null and a
                                    // missing email as "".
                                    values.clear();
                                    values.put("display_name", name);
                                    values.put("number", phone);
                                    values.put("is_name_a_number", PhoneNumberHelper.startsWithDigit(name) ? "1" : "0");
                                    values.put("is_blindspot_user", 0);
                                    values.put("contact_image_path", AppUtils.isPresent(photoUriStr) ? photoUriStr : null);
                                    values.put("contact_email", email != null ? email : "");

                                    long rowId = database.insertWithOnConflict("contacts",
                                            null,
                                            values,
                                            SQLiteDatabase.CONFLICT_ABORT);

                                    // The id returned by insertWithOnConflict is kept so
                                    // deleteContactsNotIn leaves the new row in place.
                                    allValidIds.add(String.valueOf(rowId));
                                }
                            } catch (Exception e) {
                                AppUtils.logException();
                            } finally {
                                database.yieldIfContendedSafely();
                            }
                        }
                        ContactsUtils.deleteContactsNotIn(database, allValidIds);
                        database.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    AppUtils.logException();
                } finally {
                    // The cursor is closed and the transaction ended whatever happened. The synced
                    // event is sent even when the transaction was rolled back.
                    phonesCursor.close();
                    if (database != null) {
                        database.endTransaction();
                    }
                    EventDispatcher.sendContactsSynced(context);
                }
            }
        }

        //sync contacts with the server

        JSONArray contactsArray = ContactsUtils.getContactNumbers(database);

        // The first-time request goes out at most once per stored preference. The flag defaults to
        // true and is cleared before syncFirstTime is queued, so every later sync uses
        // syncContacts.
        if (contactUtils.enabled
                && PreferenceHelper.getBoolean2(applicationContext, "SHOULD_SEND_CONTACTS_LIST", true)) {
            PreferenceHelper.putBoolean2(applicationContext, "SHOULD_SEND_CONTACTS_LIST", false);
            BSApplication.getRequestQueue().add(ARSyncContacts.syncFirstTime(applicationContext, contactsArray));
        } else {
            BSApplication.getRequestQueue().add(ARSyncContacts.syncContacts(applicationContext, contactsArray));
        }
    }

    /**
     * Only the first cursor row is read. Email is compared before the photo path, and either
     * difference, judged by AppUtils.differs, returns true. A null or empty cursor returns false,
     * so the row is not updated.
     */
    private static boolean checkIfShouldUpdateContactData(String email,
                                                          String photoUri, Cursor cursor) {

        String newEmail = email;
        String newUri = photoUri;

        if (cursor != null && cursor.moveToNext()) {
            String oldEmail = cursor.getString(0);
            String oldUri = cursor.getString(1);

            if (AppUtils.differs(oldEmail, newEmail)) {
                new StringBuilder("SyncContactsTask.checkIfShouldUpdateContactData() --> found email diff, old val: ")
                        .append(oldEmail)
                        .append(" new val: ")
                        .append(newEmail);
                AppUtils.logError();
                return true;
            } else if (AppUtils.differs(oldUri, newUri)) {
                new StringBuilder("SyncContactsTask.checkIfShouldUpdateContactData() --> found thumbnail diff, old val: ")
                        .append(oldUri)
                        .append(" new val: ")
                        .append(newUri);
                AppUtils.logError();
                return true;
            }
        }
        return false;
    }

    public static void startSyncContacts(Context context, boolean isFromLogin) {
        Intent insertContactIntent = new Intent(context, ContactsIntentService.class);
        insertContactIntent.setAction("DB.sync_contancts");
        insertContactIntent.putExtra(".EXTRA_JOIN_PUSH", isFromLogin);
        context.startService(insertContactIntent);
    }

    /**
     * The list may be null; the handler then ignores the intent.
     */
    public static void markAsMembers(Context context, ArrayList<String> phonesList) {
        Intent updateContactsIntent = new Intent(context, ContactsIntentService.class);
        updateContactsIntent.setAction("DB.mark_as_members");
        updateContactsIntent.putStringArrayListExtra(".EXTRA_STRING-ARRAY", phonesList);
        context.startService(updateContactsIntent);
    }

    /**
     * All updates run in one transaction. Only rows with this exact number and is_blindspot_user 0
     * change, and unknown numbers change nothing. An exception skips setTransactionSuccessful, so
     * endTransaction rolls back every update before the exception propagates.
     */
    private void markContactsAsMembers(ArrayList<String> phonesList) {
        this.database.beginTransaction();

        ContentValues values = new ContentValues(1);
        values.put("is_blindspot_user", 1);

        try {
            for (String thisPhne : phonesList) {
                this.database.update("contacts",
                        values,
                        "number =? AND is_blindspot_user =0",
                        new String[]{
                                thisPhne
                        });
                this.database.yieldIfContendedSafely();
            }
            this.database.setTransactionSuccessful();

        } finally {
            this.database.endTransaction();
        }
    }
}
