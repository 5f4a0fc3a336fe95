package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Utilities used to read and write contacts appropriately
 */

public final class ContactsUtils
{

	/**
	 * Returns an empty string for an empty or null number, or when parsing throws.
	 */
	public static String getContactName(Context context, String phoneNumber)
    {
		String contactName = "";
        if (TextUtils.isEmpty(phoneNumber)) {
            return contactName;
        }

        try
        {
            contactName = PhoneNumberHelper.parsePhoneNumber(context, phoneNumber);
        }
        catch(Exception e)
        {
        }

		return contactName;
	}
    
    public static JSONArray getContactNumbers(SQLiteDatabase db) {

        // Collects the numbers of contacts not marked as app users. A null cursor gives an empty
        // array, not null.
        Cursor c = db.query("contacts", new String[]{"number"}, "is_blindspot_user =0", null, null, null, null);
        JSONArray contacts;
        if (c != null)
        {
            contacts = new JSONArray();
            while (c.moveToNext()) {
                contacts.put(c.getString(0));
            }
            c.close();
        }
        else
        {
            contacts = new JSONArray();
        }
        return contacts;
    }
    
    //wipe all contacts not in new contacts array
    public static void deleteContactsNotIn(SQLiteDatabase db, ArrayList<String> idList)
    {
        // Stores the ids one row at a time in a temporary table, so the ids are bound as values
        // rather than written into the SQL, and any number of ids can be kept.
        // An empty list or a null database leaves the table untouched.
        if (idList.size() > 0 && db != null)
        {
            db.beginTransaction();
            try
            {
                db.execSQL("CREATE TEMP TABLE IF NOT EXISTS keep_ids (id)");
                db.execSQL("DELETE FROM keep_ids");
                for (String s : idList)
                {
                    db.execSQL("INSERT INTO keep_ids (id) VALUES (?)", new Object[]{s});
                }
                db.delete("contacts", "_id NOT IN (SELECT id FROM keep_ids)", null);
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
    }
    
    public final boolean enabled;

    public ContactsUtils(boolean hasContactAccess)
    {
        enabled = hasContactAccess;
    }


}
