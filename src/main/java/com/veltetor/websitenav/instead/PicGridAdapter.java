/*
 * Adapter for the picture grid of NavVideoView: each cell shows an item's picture, its l value on
 * a label and its title, and the picture opens the item. Image loading, title styling and click
 * binding are delegated to the owning view, and setItems swaps the page being shown.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltetor.common.widget.RoundedImageView;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends BaseAdapter {
	/**
	 * data
	 */
	private Context context;
	private List<NavDataItem> items;
	final NavVideoView owner;
	public PicGridAdapter(NavVideoView owner,Context context, ArrayList<NavDataItem> items) {
		this.owner = owner;
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Called by NavVideoView when it moves to another page; notifying redraws the grid.
	 */
	public void setItems(List<NavDataItem> items){
		this.items=items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.nav_withpic_item_layout, parent, false);
		}

		NavDataItem item = (NavDataItem) getItem(position);
		RoundedImageView pic = (RoundedImageView) convertView.findViewById(R.id.pic);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView des = (TextView) convertView.findViewById(R.id.des);
		// 127 of 255 makes the label background about half transparent.
		name.getBackground().setAlpha(127);
		if (!TextUtils.isEmpty(item.img)) {
			owner.loadImage(pic, item.img);
		}
		name.setText("" + item.l);
		
		owner.setTitleText(des, item.t, item.c);
		
		if(owner.navBean != null){
			// Only the picture is clickable; tracking uses type 0 and the cell position.
			owner.bindItemClick(pic, item, new UmengInfo("card" + owner.navBean.id, 0, position));
		}else{
			owner.bindItemClick(pic, item, new UmengInfo("video", 0, position));
		}

		return convertView;
	}

}
