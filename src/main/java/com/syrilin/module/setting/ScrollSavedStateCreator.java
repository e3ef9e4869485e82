/*
 * Parcelable creator that rebuilds a CustomScrollView.SavedState from a Parcel and allocates typed
 * arrays of it, which Android uses when restoring the view's saved state.
 */
package com.syrilin.module.setting;

import android.os.Parcel;
import android.os.Parcelable;

class ScrollSavedStateCreator implements Parcelable.Creator<CustomScrollView.SavedState> {
        @Override
        public CustomScrollView.SavedState createFromParcel(Parcel in) {
            return new CustomScrollView.SavedState(in);
        }

        @Override
        public CustomScrollView.SavedState[] newArray(int size) {
            return new CustomScrollView.SavedState[size];
        }
    }
