/*
 * Parcelable factory for MessageObj, exposed as MessageObj.CREATOR; it delegates to the Parcel
 * constructor and allocates typed arrays.
 */
package com.solberen.blindspot.models;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageObjCreator implements android.os.Parcelable.Creator {
    @Override
    public final MessageObj createFromParcel(Parcel source) {
        return new MessageObj(source);
    }

    @Override
    public final MessageObj[] newArray(int size) {
        return new MessageObj[size];
    }
}
