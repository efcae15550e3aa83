/*
 * Grid adapter over card items shown as a rounded picture with a caption; the owning card view
 * loads the picture, colors the caption white in both modes and wires the picture's click. setData
 * swaps the list and redraws.
 */
package com.veltetor.websitenav.instead;

import android.annotation.SuppressLint;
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

import java.util.List;

public class NavPicAdapter extends BaseAdapter {
	private Context context;
	private List<NavDataItem> items;
	final NavBaseView view;
	public NavPicAdapter(NavBaseView navbaseview, Context context2, List list) {
		view=navbaseview;
		context = context2;
		items = list;
	}

	public void setData(List<NavDataItem> list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null.
		if (items.size() > position) {
			return ((NavDataItem) items.get(position));
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled cells are reused; the picture and caption are looked up again on every call.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.novel_pic_item_layout, parent, false);
		}
		NavDataItem item = (NavDataItem) getItem(position);
		RoundedImageView pic = (RoundedImageView) view.findViewById(R.id.pic);
		TextView name = (TextView) view.findViewById(R.id.name);
		// Alpha 127 of 255 leaves the caption background about half opaque over the picture.
		name.getBackground().setAlpha(127);

		// Image loading is skipped when img is empty.
		if (!TextUtils.isEmpty(item.img)) {
			this.view.loadImage(pic,item.img);
		}
		this.view.setTitleTextWithColors(name, item.t,item.c, R.color.white,R.color.white);

		// Only the picture gets the click, and only when navBean is set, since its id forms the
		// tracking tag.
		if(this.view.navBean != null){
			this.view.bindItemClick(pic, item, new UmengInfo("card"+this.view.navBean.id, 0, position));
		}
		
		return view;
	}

	
}
