package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Writes to the local contacts table of bs.db.
 */
public final class ContactDao {

    private static final String TAG = "ContactDao";

    /**
     * Adds one contact row. A row with the same number and name is kept as it is (the table is
     * UNIQUE on both).
     * @return the new row id, or -1 when nothing was inserted
     */
    public static long insertContact(String name, String phone) {
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("number", phone);
        values.put("is_name_a_number", PhoneNumberHelper.startsWithDigit(name) ? "1" : "0");
        return database.insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Notes a contact whose number has no row in the contacts table.
     */
    public static void logMissingContact(String name, String phone) {
        Log.w(TAG, "no contacts row for " + name + " (" + phone + ")");
    }
}
