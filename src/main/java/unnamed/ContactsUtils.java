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
        // Builds one placeholder per id, e.g. three ids give "_id NOT IN (?,?,?)", so the ids are
        // bound as values rather than written into the SQL.
        String subSelect = "_id NOT IN (";
        StringBuilder inClause = new StringBuilder();
        inClause.append(subSelect);

        boolean first = true;
        // An empty list or a null database leaves the table untouched.
        if (idList.size() > 0 && db != null)
        {
            for (String s : idList)
            {
                if (first)
                {
                    inClause.append("?");
                    first = false;
                }
                else
                {
                    inClause.append(",?");
                }
            }
            inClause.append(")");
            String clause = inClause.toString();
            db.delete("contacts", clause, idList.toArray(new String[idList.size()]));
        }
    }
    
    public final boolean enabled;

    public ContactsUtils(boolean hasContactAccess)
    {
        enabled = hasContactAccess;
    }


}
