package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * createTables leaves db untouched; the private constructor allows instances only from inside this
 * class.
 */
class DatabaseSchema {
    private DatabaseSchema() {
    }

    public void createTables(final SQLiteDatabase db) {
    }
}
