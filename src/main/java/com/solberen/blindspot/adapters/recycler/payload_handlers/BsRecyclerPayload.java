package com.solberen.blindspot.adapters.recycler.payload_handlers;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BsRecyclerPayloadCreator;
import unnamed.PayloadBuilder;

/**
 * A change payload for one chat row: its type names the change, resourceId carries the drawable
 * of a media status change (the builder's index).
 */
public final class BsRecyclerPayload implements Parcelable {

	public static final Parcelable.Creator CREATOR = new BsRecyclerPayloadCreator();

	public final String type;
	public final int resourceId;

	public BsRecyclerPayload(PayloadBuilder builder) {
		this.type = builder.type;
		this.resourceId = builder.index;
	}

	public BsRecyclerPayload(Parcel in) {
		// Read in the order writeToParcel writes.
		this.type = in.readString();
		this.resourceId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeInt(resourceId);
	}
}
