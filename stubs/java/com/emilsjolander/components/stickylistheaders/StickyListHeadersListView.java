// Stand-in for the old emilsjolander StickyListHeaders library's list: a ListView that puts a group's
// header view above the group's first row and keeps the header of the first visible row's group pinned
// at the top (pushed up by the next group's header as that one arrives).
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {
	private StickyListHeadersAdapter stickyAdapter;
	private View stickyHeader;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			stickyAdapter = (StickyListHeadersAdapter) adapter;
			stickyHeader = null;
			super.setAdapter(new HeaderAdapter(stickyAdapter));
		} else {
			stickyAdapter = null;
			super.setAdapter(adapter);
		}
	}

	private boolean startsGroup(int position) {
		return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		if (stickyAdapter == null || getChildCount() == 0 || position < 0 || position >= stickyAdapter.getCount()) {
			return;
		}
		stickyHeader = stickyAdapter.getHeaderView(position, stickyHeader, this);
		if (stickyHeader == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = stickyHeader.getMeasuredHeight();
		stickyHeader.layout(0, 0, width, height);
		int top = getPaddingTop();
		if (getChildCount() > 1 && position + 1 < stickyAdapter.getCount() && startsGroup(position + 1)) {
			top = Math.min(top, getChildAt(1).getTop() - height);
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		stickyHeader.draw(canvas);
		canvas.restore();
	}

	// a row: the group's header view (first row of a group only) above the adapter's row view
	private static class HeaderCell extends LinearLayout {
		View header;
		View item;

		HeaderCell(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter adapter;

		HeaderAdapter(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
		}

		public int getCount() {
			return adapter.getCount();
		}

		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
			cell.removeAllViews();
			if (startsGroup(position)) {
				cell.header = adapter.getHeaderView(position, cell.header, parent);
				if (cell.header != null) {
					cell.addView(cell.header);
				}
			}
			cell.item = adapter.getView(position, cell.item, parent);
			cell.addView(cell.item);
			return cell;
		}
	}
}
