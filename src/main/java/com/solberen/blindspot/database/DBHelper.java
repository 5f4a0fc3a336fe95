/*
 * Sends callers of DBHelper.getInstance to the shared DatabaseHelper, passing the application
 * context when none is given. The class is itself a version-1 SQLiteOpenHelper for bs.db. Its
 * lazily built singleton creates the messages, sessions and contacts tables from DbTables in one
 * transaction, and onUpgrade applies one Patch per version step.
 */
package com.solberen.blindspot.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solberen.blindspot.BSApplication;

import unnamed.DatabaseHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * bs.db has one helper, unnamed.DatabaseHelper (schema version 5 with its migrations); a second
     * helper at version 1 on the same file would fail with "Can't downgrade". So the callers of
     * DBHelper get that helper.
     */
    @SuppressWarnings("AccessStaticViaInstance")
    public static DatabaseHelper getInstance() {
        return getInstance(BSApplication.getContext());
    }

    public static DatabaseHelper getInstance(Context context) {
        return DatabaseHelper.getInstance(context);
    }

    private static DBHelper getVersion1Instance(Context context) {
        // Double-checked locking: the volatile field is read once into a local, then checked again
        // under the lock so two threads cannot both construct a helper. The application context
        // keeps the singleton from holding an Activity.
        DBHelper locInstance = instance;
        if (locInstance == null) {
            synchronized (lock) {
                locInstance = instance;
                if (locInstance == null) {
                    instance = locInstance = new DBHelper(context.getApplicationContext());
                }
            }
        }

        return locInstance;
    }

    private final Context context;
    private static volatile DBHelper instance;
    private static final Object lock = new Object();
    private static final String DB_NAME = "bs.db";
    private static final int DB_VERSION = 1;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // endTransaction rolls back unless setTransactionSuccessful was reached, so a failing
            // CREATE leaves no partial set of tables.
            db.beginTransaction();
            db.execSQL(DbTables.CREATE_MESSAGES);
            db.execSQL(DbTables.CREATE_SESSIONS);
            db.execSQL(DbTables.CREATE_CONTACTS);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // PATCHES[i] moves version i+1 to i+2, so going from 2 to 4 runs i = 1 and 2. The three
        // entries cover upgrades up to version 4.
        for (int i = oldVer - 1; i < newVer - 1; i++) {
            PATCHES[i].apply(db);
        }
    }

    private static final Patch[] PATCHES = {
            new Patch(){

            },
            new Patch(){

            },
            new Patch(){

            }
    };

    private static class Patch {
        public void apply (SQLiteDatabase db) {
        }
    }

    public static void dumpDB() {
    }
}
