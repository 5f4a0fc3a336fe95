package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.solberen.blindspot.views.ProgressWheel$WheelSavedState;

/**
 * Rebuilds saved state through the constructor taking a parcel and a byte; the read order there
 * must match the write order.
 */
public final class WheelSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ProgressWheel$WheelSavedState(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ProgressWheel$WheelSavedState[size];
    }
}
