/*
 * Adapts a list of ChannelItem objects for a drag-sortable channel grid. exchange moves an item,
 * setRemove then remove take an item out in two steps, and addItem appends one. Every change sets
 * listChanged, which callers read through isListChanged. getView blanks certain cells as
 * placeholders: the drop target right after an exchange, the last cell while visible is false, and
 * the index marked by setRemove.
 */
package com.veltetor.column.news2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor_news.R;

import java.util.List;

public class DragAdapter extends BaseAdapter {
	
	/**
	 * When false, the cell at the drop position is drawn blank once after an exchange.
	 */
	private boolean showDropItem = false;
	
	private Context context;
	/** 频道列表*/
	public  List<ChannelItem> channelList;
	private TextView titleView;
	private LinearLayout subscribeLayout;

	/**
	 * Set by exchange and cleared by getView after the drop cell has been drawn blank once.
	 */
	private boolean exchanged = false;
	private boolean listChanged = false;

	/**是否可见*/
	boolean visible = true;
	
	
	private int dropPosition;
	/**
	 * A value of -1 means no removal is pending. Any other value blanks that cell's title until
	 * remove runs.
	 */
	public int remove_position = -1;

	public DragAdapter(Context context, List<ChannelItem> channelList){
		this.context = context;
		this.channelList = channelList;
	}

	public void addItem(ChannelItem channel) {
		channelList.add(channel);
		listChanged = true;
		notifyDataSetChanged();
	}


	/**
	 * Inserts before removing, so the removal index shifts. For example, with [A,B,C,D], dragging
	 * 1 to 3 adds B at 4 and removes index 1, giving [A,C,D,B]. Dragging 3 to 1 adds D at 1 and
	 * removes index 4, giving [A,D,B,C].
	 */
	public void exchange(int dragPostion, int dropPosition) {
		this.dropPosition = dropPosition;
		ChannelItem dragItem = getItem(dragPostion);
		if(dragPostion < dropPosition){
			channelList.add(dropPosition + 1, dragItem);
			channelList.remove(dragPostion);
		}else{
			channelList.add(dropPosition, dragItem);
			channelList.remove(dragPostion + 1);
		}
		exchanged = true;
		listChanged = true;
		notifyDataSetChanged();
	}

	public List<ChannelItem> getChannelList() {
		return channelList;
	}

	@Override
	public int getCount() {
		return (null == channelList ? 0:channelList.size());
	}

	@Override
	public ChannelItem getItem(int position) {
		// Returns null for a null or empty list. Otherwise List.get throws for an out-of-range
		// position.
		if(null==channelList || channelList.size() == 0){
			return null;
		}
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
		titleView = (TextView) view.findViewById(R.id.text_item);
		subscribeLayout=(LinearLayout) view.findViewById(R.id.subscribe_layout);
		ChannelItem channel = getItem(position);
		titleView.setText(channel.getName());
		
		// The first channel is locked: its layout is disabled and the lock icon is shown.
		if(position == 0){
			subscribeLayout.setEnabled(false);
			view.findViewById(R.id.lock_iv).setVisibility(View.VISIBLE);
		}else{
			subscribeLayout.setEnabled(true);
			view.findViewById(R.id.lock_iv).setVisibility(View.GONE);
		}
		
		if(exchanged && position == dropPosition && !showDropItem){
			titleView.setText("");
			subscribeLayout.setSelected(true);
			subscribeLayout.setEnabled(true);
			exchanged = false;
		}

		if(!visible && position == channelList.size() - 1){
			titleView.setText("");
			subscribeLayout.setSelected(true);
			subscribeLayout.setEnabled(true);
		}

		if(remove_position == position){
			titleView.setText("");
		}
		
		return view;
	}
	
	public boolean isListChanged() {
		return listChanged;
	}

	public boolean isVisible() {
		return visible;
	}

	public void remove() {
		// Uses the index stored by setRemove. If that is still -1, List.remove throws
		// IndexOutOfBoundsException.
		channelList.remove(remove_position);
		remove_position = -1;
		listChanged = true;
		notifyDataSetChanged();
	}

	/**
	 * Swaps the list without setting listChanged or calling notifyDataSetChanged.
	 */
	public void setListDate(List<ChannelItem> list) {
		channelList = list;
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	public void setShowDropItem(boolean show){
		this.showDropItem = show;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
