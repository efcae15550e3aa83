/*
 * Rebuilds ChannelItem objects from a Parcel and allocates ChannelItem arrays. The untyped
 * Parcelable.Creator methods forward to the typed helpers.
 */
package com.veltetor.column.news2;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelItemCreator implements Parcelable.Creator {

    public ChannelItem createItem(Parcel parcel) {
        return new ChannelItem(parcel);
    }

    public ChannelItem[] createItemArray(int i) {
        return new ChannelItem[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createItemArray(size);
    }
}
