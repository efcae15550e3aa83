/*
 * Grid adapter over one page of card items, where each cell is a single text view styled, selected
 * for night mode and click-wired through the owning card view. The card moves between pages by
 * calling setData, which replaces the list and asks the grid to redraw.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.List;

public class NavJokeAdapter extends BaseAdapter {
	private Context context;
	private List<NavDataItem> items;
	final NavBaseView view;
	/**
	 * Extra label passed into each cell's UmengInfo; NavJokeView sets it to "joke".
	 */
	public String tag = "";
	public NavJokeAdapter(NavBaseView navbaseview, Context context2, List list) {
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

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView holder;
		// The inflated layout's root is itself the text view, so both new and recycled views are
		// cast directly with no child lookup.
		if (view == null ) {
			view = LayoutInflater.from(context).inflate(R.layout.text_item_layout, parent, false);
			holder =(TextView)view;
		}else{
			holder=(TextView)view;
		}
		NavDataItem item = (NavDataItem) getItem(position);
		holder.setText(item.t);
		
		this.view.setTitleText(holder,item.t,item.c);
		
		holder.setSelected(this.view.nightMode);
		// Click wiring builds its tracking tag from the card id, so no click is bound while
		// navBean is null.
		if(this.view.navBean != null){
			this.view.bindItemClick(holder, item, new UmengInfo("card"+this.view.navBean.id, 0, position, tag));
		}

		return view;
	}

	
}
