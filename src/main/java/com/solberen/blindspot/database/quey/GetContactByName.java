package com.solberen.blindspot.database.quey;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solberen.blindspot.database.DBHelper;

public class GetContactByName {


    /**
     * Returns the display_name of the first contacts row whose number equals phoneNumber exactly.
     * Returns an empty string when nothing matches or no cursor comes back.
     */
    public static String getPhoneName(String phoneNumber){

        String name = "";

        String[] projection = {
                "display_name"
        };

        String selection = "number =?";
        String[] selectionArgs = { phoneNumber };
        SQLiteDatabase readDB = DBHelper.getInstance().getReadableDatabase();
        Cursor cursor = readDB.query(
                "contacts",                               // The table to query
                projection,                               // The columns to return
                selection,                                // The columns for the WHERE clause
                selectionArgs,                            // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                null                                 // The sort order
        );

        if(cursor!=null) {
            // Only the first matching row is read, so later rows with the same number are ignored.
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }

            cursor.close();
        }

        return name;

    }


}
