/*
 * Tapping the dim shadow behind a showing HistoryPopupWindow reports onResult(true) and hides the
 * popup; taps while it is not visible do nothing.
 */
package com.veltetor.menu;

import android.view.View;

class HistoryShadowClickListener implements View.OnClickListener {
	final HistoryPopupWindow popup;

	HistoryShadowClickListener(HistoryPopupWindow pop) {
		popup = pop;
	}

	@Override
	public void onClick(View view) {
		if (popup.isShowing()){
			popup.historyController.onResult(true);
			popup.hide();
		}
	}
}
