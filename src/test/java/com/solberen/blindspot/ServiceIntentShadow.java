package com.solberen.blindspot;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part in startService: Android parcels the intent at the call, so the service gets the
 * extras as they were then, not the caller's objects (which the caller may change afterwards).
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ServiceIntentShadow extends ShadowContextImpl {
    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        Parcel parcel = Parcel.obtain();
        service.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(ServiceIntentShadow.class.getClassLoader());
        return super.startService(copy);
    }
}
