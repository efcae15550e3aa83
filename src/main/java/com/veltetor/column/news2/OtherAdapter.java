/*
 * Backs the grid of unchosen channels, rendering one text cell per ChannelItem. Two flags blank
 * cells during a move: visible=false empties the last cell, and remove_position empties the cell
 * that is leaving. A move calls setRemove first, then remove() once the animation ends, which
 * deletes that item and resets the mark to -1.
 */
package com.veltetor.column.news2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltetor_news.R;

import java.util.List;

public class OtherAdapter extends BaseAdapter {
	/** 频道名称 */
	private TextView itemText;
	/** 是否可见 */
	boolean visible = true;
	/** 要删除的position */
	public int remove_position = -1;
	/** 上下文 */
	private Context context;

	/**
	 * The caller's list is stored by reference, so addItem and remove change that same list.
	 */
	public List<ChannelItem> channelList;

	public OtherAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	/** 添加频道 */
	public void addItem(ChannelItem channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** 获取频道列表 */
	public List<ChannelItem> getChannelList() {
		return channelList;
	}

	public int getCount() {
		// A null list counts as empty.
		return (null == channelList ? 0 : channelList.size());
	}

	public ChannelItem getItem(int position) {
		// Empty or null lists give null, but an out-of-range position on a non-empty list still
		// throws from get.
		if(channelList == null || channelList.size() == 0){
			return null;
		}else{
			return channelList.get(position);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, and convertView is not reused.
		View settings_item = LayoutInflater.from(context).inflate(
				R.layout.channel_item_other, null);
		itemText = (TextView) settings_item.findViewById(R.id.text_item);
		ChannelItem channel = getItem(position);
		itemText.setText(channel.getName());

		// For example, with 5 items and visible false, position 4 shows empty text.
		if(!visible && (position == channelList.size() - 1)){
			itemText.setText("");
		}

		if(remove_position == position){
			itemText.setText("");
		}
		return settings_item;
	}

	/** 获取频道是否可见 */
	public boolean isVisible() {
		return visible;
	}

	/** 删除选中的频道 */
	public void remove() {
		// Requires a prior setRemove, because with the mark still at -1 the list index is out of
		// range and remove throws.
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** 设置栏目list */
	public void setListDate(List<ChannelItem> list) {
		// Replaces the list without notifying, so the caller must refresh the grid.
		channelList = list;
	}

	/** 设置要删除的position */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 设置频道是否可见 */
	public void setVisible(boolean visible) {
		// Does not notify by itself. RemoveAnimationListener calls notifyDataSetChanged right
		// after setting it.
		this.visible = visible;
	}
}
