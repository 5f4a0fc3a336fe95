/*
 * Parcelable creator that rebuilds a GalleryItem from a Parcel and allocates typed GalleryItem
 * arrays when lists are unparcelled.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.solberen.blindspot.gallery.GalleryItem;

public final class GalleryItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        return new GalleryItem(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new GalleryItem[size];
    }
}
