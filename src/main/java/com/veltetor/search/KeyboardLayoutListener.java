/*
 * On each global layout, compares the visible window frame with the measured height of the
 * activity's root view, as when a soft keyboard covers it. It shows or hides the quick-input bar
 * only while the url field has focus.
 */
package com.veltetor.search;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BrowserKeywordEnterActivity activity;

	KeyboardLayoutListener(BrowserKeywordEnterActivity browserKeywordEnterActivity) {
		activity = browserKeywordEnterActivity;
	}

	@Override
	public void onGlobalLayout() {
		LogUtils.error("BrowserKeywordEnterActivity",
				"onGlobalLayout :" + System.currentTimeMillis());
		Rect r = new Rect();
		activity.rootView.getWindowVisibleDisplayFrame(r);

		// 获取内容视图rootView的高度
		int viewMeasuredHeight = activity.rootView.getMeasuredHeight();
		// 获取可视区间的高度
		int distanceFromBottom = r.bottom - r.top;

		// A visible height at least equal to the root height hides the bar. A shorter one stores
		// the gap in bottomMargin before showing it; for example, a root of 1800 and a visible
		// height of 1100 give 700. The isShown checks stop repeated calls.
		if (viewMeasuredHeight != 0 && activity.getCurrentFocus() != null
				&& R.id.url == activity.getCurrentFocus().getId()) {
			if (distanceFromBottom >= viewMeasuredHeight) {
				if (activity.enter_url_bottom.isShown()) {
					activity.showFastInputView(false);
				}
			} else {
				if (!activity.enter_url_bottom.isShown()) {
					activity.bottomMargin = viewMeasuredHeight
							- distanceFromBottom;
					activity.showFastInputView(true);
				}
			}
		}
	}
}
