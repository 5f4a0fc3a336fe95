/*
 * Parcelable factory for PhoneContact, exposed as PhoneContact.CREATOR; it rebuilds a contact
 * through its Parcel constructor and allocates typed arrays.
 */
package com.solberen.blindspot.models;

import android.os.Parcel;
import android.os.Parcelable;

final class PhoneContactCreator implements Parcelable.Creator<PhoneContact> {
    @Override
    public final PhoneContact createFromParcel(Parcel source) {
        return new PhoneContact(source);
    }

    @Override
    public final PhoneContact[] newArray(int size) {
        return new PhoneContact[size];
    }
}
