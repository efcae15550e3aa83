/*
 * Parcelable record of a recommended site: string id, title, link and icon, plus integer fields
 * for row id, position, page and several flags. CREATOR rebuilds an instance by reading the twelve
 * values in exactly the order writeToParcel writes them, so any new field must be added at the
 * same position in both. Getters and setters expose each field.
 */
package com.veltetor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommendSiteBean implements Parcelable{
	
	public static final String ADD_NEW_LINKS_SITE = "goto_add_page";
	/**
	 * createFromParcel starts from a new bean and overwrites every field with parcel values, so
	 * the field defaults matter only for beans built without a parcel.
	 */
	public static final Parcelable.Creator<CommendSiteBean> CREATOR = new Parcelable.Creator<CommendSiteBean>() {

		@Override  
        public CommendSiteBean createFromParcel(Parcel in) {  
			CommendSiteBean c = new CommendSiteBean(); 
			c.set_ID(in.readInt());
			c.setIcon(in.readString());
			c.setId(in.readString());
			c.setIndex(in.readInt());
			c.setIsAddByUser(in.readInt());
			c.setIsDelAbled(in.readInt());
			c.setIsDeledByUser(in.readInt());
			c.setIsDeskTop(in.readInt());
			c.setIsNew(in.readInt());
			c.setLink(in.readString());
			c.setPage(in.readInt());
			c.setTitle(in.readString());
			return c;  
        }  
  
        @Override  
        public CommendSiteBean[] newArray(int size) {  
            return new CommendSiteBean[size];  
        }  
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	// Same order as createFromParcel reads
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_ID);
		dest.writeString(icon);
		dest.writeString(id);
		dest.writeInt(index);
		dest.writeInt(isAddByUser);
		dest.writeInt(isDelAbled);
		dest.writeInt(isDeledByUser);
		dest.writeInt(isDeskTop);
		dest.writeInt(isNew);
		dest.writeString(link);
		dest.writeInt(page);
		dest.writeString(title);
	}

	/**
	 * Row id touched only by the parcel methods and its own getter and setter; toString does not
	 * print it.
	 */
	int _ID;
	String id = "";
	String title = "";
	String link = "";
	String icon = "";
	/**
	 * Defaults to 1 and is what isDeletable returns, as an int rather than a boolean.
	 */
	int isDelAbled = 1;
	int isAddByUser = 0;
	int isDeledByUser = 0;
	/**
	 * isDeskTop, index and isNew have no initializer and start at 0.
	 */
	int isDeskTop;
	int index;
	int page = 0;
	int isNew;

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public int getIsAddByUser() {
		return isAddByUser;
	}

	public int getIsDeledByUser() {
		return isDeledByUser;
	}

	public int getIsDeskTop() {
		return isDeskTop;
	}

	public int getIsNew() {
		return isNew;
	}

	public String getLink() {
		return link;
	}

	public int getPage() {return page;}

	public String getTitle() {
		return title;
	}

	public int get_ID() {
		return _ID;
	}

	public int isDeletable() {
		return isDelAbled;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIsAddByUser(int isAddByUser) {
		this.isAddByUser = isAddByUser;
	}

	public void setIsDelAbled(int isDelAbled) {
		this.isDelAbled = isDelAbled;
	}

	public void setIsDeledByUser(int isDeledByUser) {
		this.isDeledByUser = isDeledByUser;
	}

	public void setIsDeskTop(int isDeskTop) {
		this.isDeskTop = isDeskTop;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPage(int page) {this.page = page;}

	public void setTitle(String title) {
		this.title = title;
	}

	public void set_ID(int id) {
		this._ID = id;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id:" + id);
		sb.append(",title:" + title);
		sb.append(",link:" + link);
		sb.append(",icon:" + icon);
		sb.append(",isDelAbled:" + isDelAbled);
		sb.append(",isDeskTop:" + isDeskTop);
		sb.append(",index:" + index);
		sb.append(",isAddByUser:" + isAddByUser);
		sb.append(",page:" + page);
		sb.append(",isNew:" + isNew);
		return sb.toString();
	}

}
