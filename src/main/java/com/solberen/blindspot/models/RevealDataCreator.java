/*
 * Parcelable factory for RevealData, exposed as RevealData.CREATOR; it rebuilds a reveal from its
 * Parcel constructor and allocates typed arrays.
 */
package com.solberen.blindspot.models;

import android.os.Parcel;
import android.os.Parcelable;

final class RevealDataCreator implements android.os.Parcelable.Creator {
    @Override
    public final RevealData createFromParcel(Parcel source) {
        return new RevealData(source);
    }

    @Override
    public final RevealData[] newArray(int size) {
        return new RevealData[size];
    }
}
