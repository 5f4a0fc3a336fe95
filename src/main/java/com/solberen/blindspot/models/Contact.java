package com.solberen.blindspot.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person to chat with: phone number, display name, photo thumbnail path and e-mail, as picked
 * from the device contacts or typed in; passed between screens in intents.
 */
public class Contact implements Parcelable {

    public String phone;
    public String name;
    public String thumbnailPath;
    public String email;

    public Contact(String phone, String name, String thumbnailPath, String email) {
        this.phone = phone;
        this.name = name;
        this.thumbnailPath = thumbnailPath;
        this.email = email;
    }

    protected Contact(Parcel in) {
        phone = in.readString();
        name = in.readString();
        thumbnailPath = in.readString();
        email = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(thumbnailPath);
        dest.writeString(email);
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
