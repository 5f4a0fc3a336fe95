package com.solberen.blindspot;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android hands a started service's intent on through a Parcel, so its extras are copies taken at
 * startService; Robolectric keeps the caller's objects. This records the copy, as the system would.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ParcelledServiceIntents extends ShadowContextImpl {
    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        return super.startService(parcelled(service));
    }

    static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(ParcelledServiceIntents.class.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }
}
