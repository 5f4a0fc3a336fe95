/*
 * Loads, off the main thread, a cursor over local contacts rows that match a search string, or
 * null when nothing matches or there is no database. Number mode tries a substring match on the
 * number column and falls back to name search when that finds no row. Name matching is a
 * case-insensitive prefix match on the whole display name or on any later word. A returned cursor
 * always has at least one row, since empty ones are closed first.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public final class ContactSearchLoader extends ResultLoader<Cursor> { // query db only

    private final boolean numberSearch;
    private final boolean blindspotSort;

    /**
     * Trimmed search text; not final because queryByName rewrites it for multi-word searches.
     */
    private String query;

    @Override
    public final Cursor loadInBackground() {
        if (numberSearch)
            return queryByNumber();
        return queryByName();
    }

    public ContactSearchLoader(final Context context, final String query, final boolean filterNumber, final boolean blindspotSort) {
        super(context);

        this.blindspotSort = blindspotSort;
        // query must be non-null, since it is trimmed here.
        this.query = query.trim();
        this.numberSearch = filterNumber;
    }

    /**
     * Matches numbers containing the query, or the query with its leading "0" removed: "0541" also
     * matches "%541%". Falls back to name search when there is no database or no row.
     */
    private Cursor queryByNumber() {
        String select;
        String[] selectArgs;

        // An empty query keeps the selection empty and the arguments null, so every contact row
        // matches.
        select = "";
        selectArgs = null;
        if (AppUtils.isPresent(query)) {
            select = "number LIKE ? OR number LIKE ?";
            selectArgs = new String[]{
                    "%" + query + "%",
                    "%" + query.replaceFirst("^0", "") + "%"
            };
        }
        final SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        if (db == null)
            return queryByName();

        final Cursor resultCursor;

        resultCursor = db.query("contacts", null, select, selectArgs, null, null, "is_name_a_number,display_name ASC");
        if (resultCursor != null) {
            if (resultCursor.getCount() > 0)
                return resultCursor; // content found

            resultCursor.close();
        }
        return queryByName(); // nothing found by phone
    }

    private Cursor queryByName() {
        String select;
        String[] selectArgs;

        select = "";
        selectArgs = null;
        if (AppUtils.isPresent(query)) {
            select = "LOWER(display_name)" + " LIKE ? OR " +
                    "LOWER(display_name)" + " LIKE ?";

            // Puts a wildcard before each space, e.g. "ann lee" becomes "ann% lee", giving
            // patterns "ann% lee%" and "% ann% lee%"; the rewrite stays in the field.
            if (query.trim().contains(" ")) // space between words
                query = query.replaceAll(" ", "% ");

            selectArgs = new String[]{
                    query.toLowerCase() + "%",
                    "% " + query.toLowerCase() + "%"
            };

        }

        // is_blindspot_user ordering applies only with blindspotSort on and an empty query; any
        // search text sorts by is_name_a_number, then name.
        String sort = "is_blindspot_user DESC ,is_name_a_number ASC ,display_name ASC";
        if (!blindspotSort || !TextUtils.isEmpty(query))
            sort = "is_name_a_number,display_name ASC";

        final SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        if (db == null)
            return null;

        final Cursor resultCursor;

        resultCursor = db.query("contacts", null, select, selectArgs, null, null, sort);
        if (resultCursor != null) {
            if (resultCursor.getCount() > 0) {
                return resultCursor;
            }
            resultCursor.close();
        }
        return null;
    }
}
