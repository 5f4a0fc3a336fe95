package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * createTables leaves db untouched; the package-private constructor lets the migrations of this
 * package extend it.
 */
class DatabaseSchema {
    DatabaseSchema() {
    }

    public void createTables(final SQLiteDatabase db) {
    }
}
