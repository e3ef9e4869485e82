package com.syrilin.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Typed wrappers; the Object overrides delegate to them so parcel creation yields SavedState and
 * arrays are SavedState[] of the requested size.
 */
class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    
    public CustomViewPagerInternal.SavedState createState(Parcel paramParcel,
            ClassLoader paramClassLoader) {
        return new CustomViewPagerInternal.SavedState(paramParcel, paramClassLoader);
    }

    public CustomViewPagerInternal.SavedState[] newStateArray(int size) {
        return new CustomViewPagerInternal.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel paramParcel,
            ClassLoader paramClassLoader) {
        return createState(paramParcel, paramClassLoader);
    }

    @Override
    public Object[] newArray(int paramInt) {
        return newStateArray(paramInt);
    }
}
