package com.solberen.blindspot;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host part: Android parcels the intent of startService at once, so what the sender changes
 * afterwards (a ContentValues it clears, say) never reaches the service. Robolectric keeps the
 * sender's object; this hands on a parcelled copy instead. Registered in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceIntentShadow extends ShadowContextImpl {
    @Override
    @Implementation
    protected ComponentName startService(Intent service) {
        Parcel parcel = Parcel.obtain();
        try {
            service.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(getClass().getClassLoader());
            return super.startService(copy);
        } finally {
            parcel.recycle();
        }
    }
}
