/*
 * Migration that adds the is_blindspot_user flag column to contacts, with existing rows set to 0.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

final class AddContactBlindspotColumnMigration extends DatabaseSchema {

    @Override
    public final void createTables(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE contacts ADD COLUMN  is_blindspot_user INTEGER(1) DEFAULT 0");
    }

}
