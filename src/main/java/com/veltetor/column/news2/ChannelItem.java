/*
 * Holds a channel's id and name and writes them to a Parcel as an int, then a string. The Parcel
 * constructor reads them back in the same order, so the two must change together.
 */
package com.veltetor.column.news2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新闻频道：id 即请求新闻时的 type
 */
public class ChannelItem implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ChannelItemCreator();

	private int id;
	private String name;

	public ChannelItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	ChannelItem(Parcel parcel) {
		id = parcel.readInt();
		name = parcel.readString();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
	}
}
