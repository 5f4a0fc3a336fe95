/*
 * Migration that drops contacts and recreates it with the current schema, which includes the
 * unique number and display-name pair. Existing contact rows are not carried over.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

final class RecreateContactsTableMigration extends DatabaseSchema {

    @Override
    public final void createTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE contacts");
        db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, display_name TEXT,is_name_a_number TEXT(1), contact_email TEXT, contact_image_path TEXT, is_blindspot_user INTEGER(1) DEFAULT 0, UNIQUE (number, display_name));");
    }

}
