/*
 * Copies the device's phone contacts into the app's own "contacts" table on a background thread.
 * doInBackground fetches the writable database from DBHelper, then updateContacts walks every
 * phone row from the contacts provider, normalises the name and number, skips pairs already
 * stored, looks up an email for new ones and inserts or updates them inside one transaction. The
 * Boolean arguments passed to execute are never read. The db field is assigned in doInBackground
 * before contactExists reads it, so contactExists must not be called earlier.
 */
package com.solberen.blindspot.executables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.database.DBHelper;
import com.solberen.blindspot.utils.Utils;

import unnamed.PhoneNumberHelper;

import java.util.Locale;

public class SyncContactsTask extends AsyncTask<Boolean, Void, Void> {

    private SQLiteDatabase db;

    public SyncContactsTask() {
        Utils.logd("SyncContactsTask.SyncContactsTask() --> created");
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        db = DBHelper.getInstance().getWritableDatabase();
        updateContacts();

        return null;
    }

    private void updateContacts() {
        // Sorting by the primary sort key makes rows arrive in alphabetical order, so inserts
        // follow that order.
        String ORDER_BY = ContactsContract.Contacts.SORT_KEY_PRIMARY + " ASC";
        // The order of this projection fixes the column indexes 0 to 3 read by getString below;
        // reordering it would mix up name, number, photo and id.
        final String[] PROJECTION = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract
                .CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

        Context context = BSApplication.getContext();

        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds
                .Phone.CONTENT_URI, PROJECTION, null, null, ORDER_BY);
        // A null or empty cursor ends the sync early; a non-null empty cursor is still closed here
        // because the finally block below is not reached.
        if (cursor == null || cursor.getCount() == 0) {
            Utils.loge("SyncContactsTask.updateContacts() --> contact cursor returned null!!!");
            if (cursor != null) cursor.close();
            return;
        }

        try {
            if (db == null) {
                Utils.loge("SyncContactsTask.updateContacts() --> db is null!!!");
            }

            if(db != null) {
                ContentValues contentValues = new ContentValues();
                // All inserts share one transaction; yieldIfContendedSafely inside the loop lets
                // other threads use the database between rows.
                db.beginTransaction();
                while (cursor.moveToNext()) {
                    // Cancelling only breaks the loop, so setTransactionSuccessful still runs and
                    // rows written before cancellation are committed.
                    if (isCancelled()) {
                        Utils.loge("SyncContactsTask.updateContacts() --> task cancelled!");
                        break;
                    }

                    String displayName = cursor.getString(0);
                    // Null or blank names are skipped; kept names are trimmed and uppercased with
                    // the default locale, so " Ann Lee " is stored and matched as "ANN LEE".
                    if (displayName == null) continue;
                    displayName = displayName.trim();
                    String number = cursor.getString(1);
                    if (Utils.isEmpty(displayName)) continue;
                    displayName = displayName.toUpperCase(Locale.getDefault());

                    String imagePath = cursor.getString(2);
                    if (Utils.isEmpty(number)) continue;
                    // A number that PhoneNumberHelper cannot parse drops the whole row instead of
                    // failing the sync.
                    try {
                        number = PhoneNumberHelper.parsePhoneNumber(context, number);
                    } catch (Exception e) {
                        continue;
                    }

                    // Only name and number pairs not already in the table trigger the email query
                    // and the write.
                    if (!contactExists(displayName, number)) {

                        String id = cursor.getString(3);

                        //getting the email address
                        final Cursor emailCur = context.getContentResolver().query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                new String[]{id},
                                null);

                        String emailAddress = null;
                        if (emailCur != null) {
                            // Each email row overwrites the previous value, so a contact with
                            // several addresses keeps the last one the provider returns.
                            while (emailCur.moveToNext()) {
                                emailAddress = emailCur.getString(emailCur.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Email.DATA));
                            }
                            emailCur.close();
                        }

                        // The ContentValues object is reused across rows and must be cleared so an
                        // image or email from an earlier contact is not carried over.
                        contentValues.clear();
                        contentValues.put("display_name", displayName);
                        contentValues.put("number", number);
                        contentValues.put("is_name_a_number", PhoneNumberHelper
                                .startsWithDigit(displayName) ? "1" : "0");

                        if (imagePath != null) {
                            contentValues.put("contact_image_path", imagePath);
                        }

                        if (emailAddress != null) {
                            contentValues.put("contact_email", emailAddress);
                        }
                        // A return of -1 means the insert was ignored; the existing row with the
                        // same number is then updated with the new name, flag, image and email,
                        // and "number" is removed first because it is the match key.
                        if (db.insertWithOnConflict("contacts", null, contentValues,
                                SQLiteDatabase.CONFLICT_IGNORE) == -1) {
                            contentValues.remove("number");
                            db.updateWithOnConflict("contacts", contentValues,
                                    "number =?",
                                    new String[]{number}, SQLiteDatabase.CONFLICT_REPLACE);
                        }
                        db.yieldIfContendedSafely();
                    }
                }
                db.setTransactionSuccessful();
            }
        } finally {
            if (db != null) {
                // Ending the transaction commits only if setTransactionSuccessful was reached; an
                // exception inside the loop rolls back every row written so far.
                db.endTransaction();
            }

            cursor.close();
        }
    }


    /**
     * Returns true when at least one row matches both the normalised name and number exactly; a
     * known number under a changed name returns false and goes through the insert-or-update path.
     */
    private boolean contactExists(String displayName, String number) {
        String selection = "display_name =?" + " AND " +
                "number =?";
        String[] projection = {"_id"};
        String[] args = {
                displayName,
                number};
        boolean ans = false;
        Cursor cursor = db.query("contacts", projection, selection, args, null, null, null);
        if (cursor != null) {
            ans = cursor.getCount() > 0;
            cursor.close();
        }

        return ans;
    }
}
