/*
 * Holds one gallery media entry: its key, file path, timestamp, media type, title and formatted
 * duration. It can be passed between components as a Parcelable. Identity rests on the key alone,
 * so two items with the same key are equal and hash alike, whatever their path or selection.
 */
package com.solberen.blindspot.gallery;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import unnamed.DateFormatter;
import unnamed.GalleryItemCreator;

public class GalleryItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new GalleryItemCreator();
    public String durationText = "";
    public String key;
    public String title;
    public String path = null;
    public long timestamp;
    public boolean selected;
    public int mediaType;

    public GalleryItem(long timestamp, String key, String path) {
        // Defaults the media type to 2, with an empty title and no duration.
        this(timestamp, key, path, 2, "");
    }

    public GalleryItem(long timestamp, String key, String path, int mediaType, String title) {
        this(timestamp, key, path, mediaType, title, 0L);
    }

    public GalleryItem(long timestamp, String key, String path, int mediaType, String title, long duration) {
        this.timestamp = timestamp;
        // A null key becomes empty, so hashCode and equals never meet a null key from this
        // constructor.
        this.key = key == null ? "" : key;
        this.path = path;
        this.mediaType = mediaType;
        this.title = title;
        if(duration > 0){
            // Clips shorter than one second are rounded up to 1000 ms so they show a non-zero
            // duration; a duration of 0 or less leaves durationText empty.
            if(duration < 1000)
                duration = 1000;
            durationText = DateFormatter.formatElapsed(duration);
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them; selected and durationText are not
     * parcelled and come back as false and empty.
     */
    public GalleryItem(Parcel in) {
        key = in.readString();
        path = in.readString();
        timestamp = in.readLong();
        mediaType = in.readInt();
        title = in.readString();
    }

    public GalleryItem(String path) {
        this.key = "";
        this.path = path;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    public final boolean isVideo() {
        return mediaType == 3;
    }

    public final boolean isText() {
        return mediaType == 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GalleryItem)) {
            return false;
        }
        GalleryItem other = (GalleryItem) obj;
        return this.key.equals(other.key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(path);
        dest.writeLong(timestamp);
        dest.writeInt(mediaType);
        dest.writeString(title);
    }

    public final Uri getUri() {
        return path == null ? null : Uri.fromFile(new File(path));
    }

}
