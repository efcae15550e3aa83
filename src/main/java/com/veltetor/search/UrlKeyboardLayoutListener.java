/*
 * Uses global layout passes to detect the soft keyboard while the URL field has focus. A visible
 * window area shorter than the measured layout shows the fast-input bar, and a full-height one
 * hides it.
 */
package com.veltetor.search;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.veltetor_news.R;

class UrlKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final BrowserUrlEnterActivity activity;

	UrlKeyboardLayoutListener(BrowserUrlEnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activity.wholeLayout.getWindowVisibleDisplayFrame(r);
		int layoutHeight = activity.wholeLayout.getMeasuredHeight();
		int visibleHeight = r.bottom - r.top;
		// A zero height means the layout is not measured yet, so nothing changes.
		if (layoutHeight != 0 && activity.getCurrentFocus() != null
				&& R.id.url == activity.getCurrentFocus().getId()) {
			if (visibleHeight >= layoutHeight) {
				if (activity.enter_url_bottom.isShown())
					activity.showFastInputView(false);
			} else {
				if (!activity.enter_url_bottom.isShown()) {
					// For example, a layout of 1800 and a visible height of 1100 give a margin of
					// 700 pixels.
					activity.bottomMargin = layoutHeight - visibleHeight;
					activity.showFastInputView(true);
				}
			}
		}
	}
}
