/*
 * Parcelable.Creator for CustomScrollView.SavedState: createFromParcel and newArray each delegate
 * to a helper that builds one state from the parcel or a new array of the requested size, whose
 * slots start null.
 */
package com.veltetor.common.widget;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 *	用作保存状态
 */
final class SavedStateCreator implements Parcelable.Creator {
    public CustomScrollView.SavedState createFromParcel(Parcel parcel) {
        return createSavedState(parcel);
    }
    
    public CustomScrollView.SavedState createSavedState(Parcel parcel) {
        return new CustomScrollView.SavedState(parcel);
    }
    
    public CustomScrollView.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public CustomScrollView.SavedState[] newSavedStateArray(int size) {
        return new CustomScrollView.SavedState[size];
    }
}
