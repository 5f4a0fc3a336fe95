/*
 * Migration that adds a text upload_path column to messages, and existing rows get an empty
 * string.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

final class AddMessageUploadPathMigration extends DatabaseSchema {

    @Override
    public final void createTables(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE messages ADD COLUMN  upload_path TEXT DEFAULT '' ");
    }

}
