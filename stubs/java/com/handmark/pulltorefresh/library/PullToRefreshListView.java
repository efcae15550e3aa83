// Stand-in for the handmark PullToRefresh library's list: a ListView whose first row is the pull-to-refresh header. It
// also tells an OnLastItemVisibleListener when a scroll comes to rest with the last item in view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
	private OnLastItemVisibleListener lastItemVisibleListener;
	private boolean lastItemVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// as in the library, the header is the list's first row: list positions count it
		removeView(getLoadingLayoutProxy());
		getLoadingLayoutProxy().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		getRefreshableView().addHeaderView(getLoadingLayoutProxy(), null, false);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemVisibleListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && lastItemVisibleListener != null) {
			lastItemVisibleListener.onLastItemVisible();
		}
	}
}
