/*
 * Rebuilds CustomViewPagerInternal.SavedState from a Parcel with the supplied class loader and
 * allocates arrays of it, which are the callbacks a ParcelableCompat creator needs to restore the
 * pager's saved state.
 */
package com.veltetor.customviewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/*package*/ final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<CustomViewPagerInternal.SavedState> {
        @Override
        public CustomViewPagerInternal.SavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new CustomViewPagerInternal.SavedState(in, loader);
        }

        @Override
        public CustomViewPagerInternal.SavedState[] newArray(int size) {
            return new CustomViewPagerInternal.SavedState[size];
        }
    }
