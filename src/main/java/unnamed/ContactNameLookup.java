/*
 * Returns the display name stored for an exact phone number in the local contacts table, or an
 * empty string when the number is null or empty or no row matches.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public final class ContactNameLookup {

    public static String lookupDisplayName(final String number) {
        String displayName = "";

        if (!TextUtils.isEmpty(number)) {
            final Cursor cursor;
            final SQLiteDatabase database;

            final String[] columns = new String[]{"display_name"};
            final String selection = "number =?";
            final String[] selectionArgs = new String[]{
                    number
            };

            database = DatabaseHelper.getInstance().getReadableDatabase();
            // The match is exact on the bound number; when several rows share it, the name from
            // the first row the query returns is used.
            cursor = database.query("contacts", columns, selection, selectionArgs, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // display name column
                    displayName = cursor.getString(0);
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }

        return displayName;
    }
}
