/*
 * Loads rows from the app's contacts table as a Cursor, filtered either by display name or by
 * phone number. Name search is case-insensitive and matches the query at the start of the name or
 * of any later word. Phone search matches the query anywhere in the number and falls back to name
 * search when no number matches. Results are ordered by is_name_a_number, then display name, and
 * an empty result yields null.
 */
package com.solberen.blindspot.database.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.support.v4.content.CursorLoader;

import com.solberen.blindspot.database.DBHelper;
import com.solberen.blindspot.utils.Utils;

public class ContactsLoader extends CursorLoader {

    /**
     * This is not final because name search rewrites it, and getSearchQuery then returns the
     * rewritten form.
     */
    private String searchQuery;
    private final boolean isPhoneSearch;
    public ContactsLoader(Context context, String query, boolean isPhoneSearch) {
        super(context);
        // query must not be null; it is trimmed once here.
        this.searchQuery = query.trim();
        this.isPhoneSearch = isPhoneSearch;
    }


    @SuppressWarnings("RefusedBequest")
    @Override
    protected Cursor onLoadInBackground() {
        return isPhoneSearch ? getContactByPhone() : getContacts();
    }

    @Nullable
    private Cursor getContacts() {

        // With no query the selection stays empty and every contact is returned.
        String selection = "";
        String[] selectionArgs = null;
        if (Utils.isNotEmpty(searchQuery)) {
            String query = "LOWER(" + "display_name" + ")";
            selection = query + " LIKE ? OR " + query + " LIKE ?";
            // Spaces become "% " so each word may be a prefix. "jo sm" turns into "jo% sm", and
            // both patterns, "jo% sm%" and "% jo% sm%", match "John Smith".
            if (searchQuery.trim().contains(" ")) {
                searchQuery = searchQuery.replaceAll(" ", "% ");
            }
            selectionArgs = new String[]{searchQuery.toLowerCase() + "%", "% " + searchQuery.toLowerCase() + "%"};
        }

        final String sortOrder = "is_name_a_number" + ","
                + "display_name" + " ASC";

        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
        if (db != null) {
            Cursor cursor = db.query("contacts", null,
                    selection, selectionArgs, null, null, sortOrder);
            if (cursor != null) {
                // An empty cursor is closed and null is returned, so callers test for null, not
                // for zero rows.
                if (cursor.getCount() > 0) {
                    return cursor;
                } else {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public Cursor getContactByPhone() {
        String selection = "";
        String[] selectionArgs = null;
        if (Utils.isNotEmpty(searchQuery)) {
            selection = "number" + " LIKE ? OR " + "number" + " LIKE ?";
            // The second pattern drops a leading '0'. For example, "054123" becomes
            // "54123", and "1203" stays "1203".
            selectionArgs = new String[]{"%" + searchQuery + "%", "%" + searchQuery.replaceFirst("^0", "") + "%"};
        }

        final String sortOrder = "is_name_a_number" + ","
                + "display_name" + " ASC";

        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();

        Cursor cursor;
        if (db != null) {
            cursor = db.query("contacts", null,
                    selection, selectionArgs, null, null, sortOrder);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return cursor;
                } else {
                    cursor.close();
                }
            }
        }

        // When no number matches, or there is no database, the same query runs as a name search.
        cursor = getContacts();
        return cursor;
    }

    public String getSearchQuery() {
        return searchQuery;
    }
}
