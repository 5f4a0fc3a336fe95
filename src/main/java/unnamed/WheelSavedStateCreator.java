package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.solberen.blindspot.views.ProgressWheel;

/**
 * Rebuilds saved state through the constructor taking a parcel; the read order there
 * must match the write order.
 */
public final class WheelSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ProgressWheel.WheelSavedState(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ProgressWheel.WheelSavedState[size];
    }
}
