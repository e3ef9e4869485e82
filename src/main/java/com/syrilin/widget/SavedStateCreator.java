/*
 * Creates the pager's saved-state objects from a parcel, passing the class loader on to the
 * SavedState constructor, and allocates typed arrays for them.
 */
package com.syrilin.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    
    public CustomViewPagerInternal.SavedState createState(Parcel in,
            ClassLoader loader) {
        return new CustomViewPagerInternal.SavedState(in, loader);
    }

    public CustomViewPagerInternal.SavedState[] newStateArray(int size) {
        return new CustomViewPagerInternal.SavedState[size];
    }

    /**
     * The untyped Parcelable callbacks delegate to the typed helpers, so both return SavedState
     * instances.
     */
    @Override
    public Object createFromParcel(Parcel in,
            ClassLoader loader) {
        return createState(in, loader);
    }

    @Override
    public Object[] newArray(int size) {
        return newStateArray(size);
    }
}
