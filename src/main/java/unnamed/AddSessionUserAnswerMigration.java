/*
 * Migration that adds is_user_answer to sessions and then sets it to 1 on every existing row, so
 * only rows inserted later get the default 0.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

final class AddSessionUserAnswerMigration extends DatabaseSchema {

    @Override
    public final void createTables(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE sessions ADD COLUMN  is_user_answer INTEGER(1) DEFAULT 0 ");
        db.execSQL("UPDATE sessions SET is_user_answer = '1' ");
    }

}
