/*
 * Parcelable creator that rebuilds a BsRecyclerPayload from a Parcel and allocates
 * BsRecyclerPayload arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;

public final class BsRecyclerPayloadCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new BsRecyclerPayload(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new BsRecyclerPayload[size];
	}
}
