/*
 * On every scroll state change in the list, closes the input bar and hides the keyboard. When a
 * touch scroll starts, it also clears focus from the focused view.
 */
package com.veltetor.search;

import android.view.View;
import android.widget.AbsListView;

class UrlScrollListener implements AbsListView.OnScrollListener {

	final BrowserUrlEnterActivity activity;

	UrlScrollListener(BrowserUrlEnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// touch scroll 1, fling 2, idle 0
		if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			View focusView = activity.getCurrentFocus();
			if (focusView != null)
				focusView.clearFocus();
		}
		// Runs for idle and fling states too, not only for touch scrolls.
		activity.closeInputBar();
		activity.hideIme();
	}
}
