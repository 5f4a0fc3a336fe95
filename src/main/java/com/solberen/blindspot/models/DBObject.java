/*
 * Holds the interface for models that can turn themselves into ContentValues rows.
 */
package com.solberen.blindspot.models;

import android.content.ContentValues;

public class DBObject {
    public interface IDBObject {
        ContentValues toContentValues();
    }
}
