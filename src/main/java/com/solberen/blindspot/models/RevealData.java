/*
 * Immutable record of a reveal: the name to show, the image Uri and the phone it goes to. It
 * crosses processes as a Parcel and is stored as a row through toContentValues, which maps phone
 * to sent_to and name to display_name. MessageObj.createRevealMessage reads its name and image.
 */
package com.solberen.blindspot.models;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class RevealData implements Parcelable, DBObject.IDBObject {

    public final String name;
    public final Uri imagePath;
    public final String phone;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // A null imagePath is written as an empty string, so reading never yields a null Uri. The
        // full Uri string is written.
        dest.writeString(imagePath != null ? imagePath.toString() : "");
        dest.writeString(phone);
    }

    public RevealData(String name, Uri imagePath, String phone) {
        this.name = name;
        this.imagePath = imagePath;
        this.phone = phone;
    }

    public RevealData(Parcel in){
        this.name = in.readString();
        // Reads name, image and phone in the same order writeToParcel writes them.
        this.imagePath = Uri.parse(in.readString());
        this.phone = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues map = new ContentValues();
        map.put("sent_to", phone);
        map.put("display_name", name);
        // A null Uri is stored as an empty string, the same form the Parcel uses.
        map.put("image_path", imagePath != null ? imagePath.toString() : "");
        return map;
    }

    public static final Parcelable.Creator CREATOR = new RevealDataCreator();
}
