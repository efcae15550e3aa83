/*
 * On each layout pass, compares the height of the visible window frame with the root view's
 * measured height to find how much the soft keyboard covers. With the URL field focused it shows
 * or hides the activity's quick-input bar to match; with the title field focused it only hides the
 * bar or records the covered height.
 */
package com.veltetor.commwebsite;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.veltetor_news.R;

class AndHomeKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HisAndFavAndWebLitActivity activity;

	AndHomeKeyboardLayoutListener(HisAndFavAndWebLitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		// r will be populated with the coordinates of
		// your view that area still visible.
		activity.rootView.getWindowVisibleDisplayFrame(r);

		int measuredHeight = activity.rootView.getMeasuredHeight();
		int virtuallyShown = r.bottom - r.top;
		// Waits until the root view has been measured and some view has focus, since
		// getCurrentFocus is dereferenced below.
		if (measuredHeight == 0 || activity.getCurrentFocus() == null) {
			return;
		}
		if (R.id.url_edittext == activity.getCurrentFocus().getId()) {
			if (virtuallyShown >= measuredHeight) {
				if (activity.enter_url_bottom.isShown()) {
					activity.showFastInputView(false);
				}
			} else {
				if (!activity.enter_url_bottom.isShown()) {
					// The covered height becomes the bar's bottom margin, e.g. measured 1800 minus
					// visible 1100 gives 700.
					activity.bottomMargin = measuredHeight - virtuallyShown;
					activity.showFastInputView(true);
				}
			}
		} else if (R.id.text_edit == activity.getCurrentFocus().getId()) {
			if (virtuallyShown >= measuredHeight) {
				if (activity.enter_url_bottom.isShown()) {
					activity.showFastInputView(false);
				}
			} else {
				activity.bottomMargin = measuredHeight - virtuallyShown;
			}
		}
	}
}
