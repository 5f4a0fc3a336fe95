/*
 * Parcelable factory for RequestData, exposed as RequestData.CREATOR; it rebuilds a request from
 * its Parcel constructor and allocates typed arrays.
 */
package com.solberen.blindspot.models;

import android.os.Parcel;
import android.os.Parcelable;

final class RequestDataCreator implements android.os.Parcelable.Creator {
    @Override
    public final RequestData createFromParcel(Parcel source) {
        return new RequestData(source);
    }

    @Override
    public final RequestData[] newArray(int size) {
        return new RequestData[size];
    }
}
