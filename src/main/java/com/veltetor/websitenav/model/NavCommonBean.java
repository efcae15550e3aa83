/*
 * Data holder with many public fields that implements Parcelable for only five of them.
 */
package com.veltetor.websitenav.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 网址导航一级分类的公用实体类，包含了所有关于一级分类的数据项
 */
public class NavCommonBean implements Parcelable{

	public String id;

	public String tid;
	
	public String t;
	
	public String u;
	
	public String bicon;

	public String bname;

	public String bsubt;

	public String butname;

	public String durl;

	public String v;
	
	public String l;
	
	public String img;
	
	public String subt;
	public String content;
	
	public String position;

	public List<NavDataItem> p;
	public List<NavShowItem> show;
	public List<NavDataItem> bp;
	public NavGameItem online;
	public NavGameItem app;
	public List<NavDataItem> btn;
	public NavDataItem search;
	public List<NavDataItem> cata;
	public List<NavDataItem> item;
	public List<NavDataItem> group;
	public List<NavDataItem> sp;
	
	public NavAdItem ad; 
	
	/**
	 * Starts true on every new instance, including those built by CREATOR.
	 */
	public boolean shouldRefresh = true;
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(t);
		parcel.writeString(tid);
		parcel.writeString(v);
		parcel.writeString(l);
	}
	
    public static final Parcelable.Creator<NavCommonBean> CREATOR = new Parcelable.Creator<NavCommonBean>(){

		@Override
		public NavCommonBean createFromParcel(Parcel source) {
			NavCommonBean b = new NavCommonBean();
			b.id = source.readString();
			b.t = source.readString();
			b.tid = source.readString();
			b.v = source.readString();
			b.l = source.readString();
			
			return b;
		}

		@Override
		public NavCommonBean[] newArray(int size) {
			return new NavCommonBean[size];
		}
    	
    };
}
