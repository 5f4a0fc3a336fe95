/*
 * Base for persisted models. It keeps three epoch-millisecond times plus relative display strings
 * from DateFormatter, and maps them to database columns and a parcel that subclasses such as
 * Session extend by calling super first. setServerTimestamp moves the server time and the last
 * update together, and stamps the local time with the current clock. refreshLastUpdate moves only
 * the last update and its string.
 */
package com.solberen.blindspot.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DateFormatter;

public class TimestampObject implements DBObject.IDBObject, Parcelable {
    //timestamp of creation of the object on the server, epoch, millis
    public long serverTimestamp;

    //timestamp of local creation of the object, epoch, millis
    public long timestamp;

    //timestamp of the last update of status, bak, session.. whatever, epoch, millis
    public long lastUpdate;

    //string representation
    public String createdAtString, lastUpdatedString = "";

    public TimestampObject() {

    }

    /**
     * Reads the columns by name, so their position does not matter. It then rebuilds both display
     * strings so they match the loaded values.
     */
    public TimestampObject(Cursor cursor) {
        this.serverTimestamp = cursor.getLong(cursor.getColumnIndex("created_at"));
        this.lastUpdate = cursor.getLong(cursor.getColumnIndex("last_updated"));
        this.timestamp = cursor.getLong(cursor.getColumnIndex("local_timestamp"));

        createTimeStrings();
    }

    /**
     * The two strings come first, then the three longs, in writeToParcel order.
     */
    protected TimestampObject(Parcel in) {
        createdAtString = in.readString();
        lastUpdatedString = in.readString();
        serverTimestamp = in.readLong();
        lastUpdate = in.readLong();
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdAtString);
        dest.writeString(lastUpdatedString);
        dest.writeLong(serverTimestamp);
        dest.writeLong(lastUpdate);
        dest.writeLong(timestamp);
    }

    public static final Creator<TimestampObject> CREATOR = new Creator<TimestampObject>() {
        @Override
        public TimestampObject createFromParcel(Parcel in) {
            return new TimestampObject(in);
        }

        @Override
        public TimestampObject[] newArray(int size) {
            return new TimestampObject[size];
        }
    };

    /**
     * Only the three numbers are stored. The display strings are rebuilt when a row is loaded.
     */
    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("created_at", serverTimestamp);
        values.put("last_updated", lastUpdate);
        values.put("local_timestamp", timestamp);

        return values;
    }

    public void takeTimestamp() {
        setServerTimestamp(System.currentTimeMillis());
    }

    /**
     * The local timestamp is always set to the current clock, whatever value is passed in. Passing
     * 1000 gives serverTimestamp and lastUpdate of 1000, both strings formatted from 1000, and
     * timestamp equal to now.
     */
    public void setServerTimestamp(long timestamp) {
        lastUpdate = timestamp;
        serverTimestamp = timestamp;

        lastUpdatedString = this.createdAtString = DateFormatter.formatRelative(lastUpdate);
        this.timestamp = System.currentTimeMillis();
    }

    public void refreshLastUpdate() {
        long now = System.currentTimeMillis();
        refreshLastUpdate(now);
    }

    public void refreshLastUpdate(long now) {
        this.lastUpdate = now;
        lastUpdatedString = DateFormatter.formatRelative(now);
    }

    public void createTimeStrings() {
        createdAtString = DateFormatter.formatRelative(serverTimestamp);
        lastUpdatedString = DateFormatter.formatRelative(lastUpdate);
    }
}
