/*
 * On every scroll state change in the keyword list, closes the activity's input bar and hides the
 * IME. When a touch scroll begins, it first clears focus from whichever view holds it; onScroll
 * does nothing.
 */
package com.veltetor.search;

import android.view.View;
import android.widget.AbsListView;

class KeywordScrollListener implements AbsListView.OnScrollListener {
	final BrowserKeywordEnterActivity activity;

	KeywordScrollListener(BrowserKeywordEnterActivity browserKeywordEnterActivity) {
		activity = browserKeywordEnterActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			// 清除输入框的获取焦点
			View v = activity.getCurrentFocus();
			if (v != null) {
				v.clearFocus();
			}
		}
		activity.closeInputBar();
		activity.hideIme();
	}

}
